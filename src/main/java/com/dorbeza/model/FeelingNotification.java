/*
 * Models one notification about a post: who acted, their profile, a post excerpt and a timestamp.
 * genFeelingNotificationFromCursor restores it from the local table using a fixed, non-sequential
 * column order. equals and hashCode both use postId, authorId and content, so the two agree in
 * hash-based collections. The unread flag is not read from the cursor and stays false unless
 * setIsUnread is called.
 */
package com.dorbeza.model;

import android.database.Cursor;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;

public class FeelingNotification implements Serializable {
    private long id;
    private String NotificationLoginUserId;
    private String postId;
    private String authorId;
    private String avatarUrl;
    private String nickName;
    private String schoolTitle;
    /**
     * Although deprecated, this field is still read from column 8 and is still one of the three
     * equality keys.
     */
    @Deprecated
    private String content;
    private String contentJson;

    private String postText;
    private String postPhotoUrl;
    private String timestamp;
    private boolean unread;
    private boolean gender;

    public FeelingNotification() {
    }

    /**
     * Column order is 0 id, 1 post id, 2 avatar, 3 nickname, 4 school, 5 post text, 6 photo url, 7
     * timestamp, 8 content, 9 login user id, 10 gender int, 11 author id, 12 content JSON. The
     * setters run out of column order, so when the table changes, check each index rather than the
     * order of the lines.
     */
    public static FeelingNotification genFeelingNotificationFromCursor(Cursor cursor) {
        FeelingNotification notification = new FeelingNotification();
        notification.setId(cursor.getLong(0));
        notification.setNotificationLoginUserId(cursor.getString(9));
        notification.setPostId(cursor.getString(1));
        notification.setAuthorId(cursor.getString(11));
        notification.setAvatarUrl(cursor.getString(2));
        notification.setNickName(cursor.getString(3));
        notification.setSchoolTitle(cursor.getString(4));
        notification.setContent(cursor.getString(8));
        notification.setContentJson(cursor.getString(12));
        notification.setPostText(cursor.getString(5));
        notification.setPostPhotoUrl(cursor.getString(6));
        notification.setTimestamp(cursor.getString(7));
        // Only 0 means false; any other stored int, such as 1 or 2, means true.
        int gender = cursor.getInt(10);
        if (gender == 0) {
            notification.setGender(false);
        } else {
            notification.setGender(true);
        }
        return notification;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public boolean isGender() {
        return gender;
    }

    public void setGender(boolean gender) {
        this.gender = gender;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNotificationLoginUserId() {
        return NotificationLoginUserId;
    }

    public void setNotificationLoginUserId(String notificationLoginUserId) {
        NotificationLoginUserId = notificationLoginUserId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSchoolTitle() {
        return schoolTitle;
    }

    public void setSchoolTitle(String schoolTitle) {
        this.schoolTitle = schoolTitle;
    }

    @Deprecated
    public String getContent() {
        return content;
    }

    @Deprecated
    public void setContent(String content) {
        this.content = content;
    }

    public String getPostText() {
        return postText;
    }

    public void setPostText(String postText) {
        this.postText = postText;
    }

    public String getPostPhotoUrl() {
        return postPhotoUrl;
    }

    public void setPostPhotoUrl(String postPhotoUrl) {
        this.postPhotoUrl = postPhotoUrl;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setIsUnread(boolean unread) {
        this.unread = unread;
    }

    /**
     * Two notifications are equal when postId, authorId and content match. contentJson and the
     * other fields are ignored. A null postId, authorId or content matches only a null value.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEqual = true;
        // A subclass instance passes the instanceof check, so it can equal a plain
        // FeelingNotification.
        if (obj == null || !(obj instanceof FeelingNotification)) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            FeelingNotification object = (FeelingNotification) obj;
            isEqual = (TextUtils.equals(postId, object.postId) && TextUtils.equals(authorId, object.authorId) && TextUtils.equals(content, object.content));
        }
        return isEqual;
    }

    /**
     * Hashes exactly the three fields that equals compares, so equal notifications always share a
     * hash, and Arrays.hashCode treats a null field as 0. For example, two notifications with the
     * same postId and authorId and null content get the same hash, so a HashSet keeps only one of
     * them.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{postId, authorId, content});
    }

    public String getContentJson() {
        return contentJson;
    }

    public void setContentJson(String contentJson) {
        this.contentJson = contentJson;
    }
}
