/*
 * Represents one nearby-feed post, with its author's profile fields and its like, comment and
 * topic data, and can be built from three sources. The BaseData constructor and the HashMap
 * constructor both read server keys, but they read different keys and fill different fields.
 * genFeelingNearByPostFromCursor rebuilds a post from a local table row by column position. Topics
 * are kept as one comma-joined string and split again by getTopics, so every source that writes
 * them must use the same separator.
 */
package com.dorbeza.model;

import android.database.Cursor;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class FeelingNearByPost implements Serializable {
    /**
     * Read only by the BaseData constructor, where 0 selects the blurred avatar. The other two
     * creation paths leave it at 0.
     */
    private int gaussianBlur;

    public int getGaussianBlur() {
        return gaussianBlur;
    }

    public void setGaussianBlur(int gaussianBlur) {
        this.gaussianBlur = gaussianBlur;
    }

    private long id;
    private String postLikeId; // 帖子被我给赞的记录的id
    private String postOwnerId;
    private String postId;       // 必备快速定位 别删除
    private String postUserId;   //   别删除
    private String postUserAvatarUrl;   // 别删除
    private String postUserNickname;      // 别删除
    private String postUserSchoolName;        //  别删除
    private String postUserGradeTitle;     // 别删除
    private String postContent;             //  别删除
    private String postCreateAt;       // 别删除
    private int postCommentsCount;                 // 评论数  别删除
    private int postLikesCount;// 点赞数   别删除
    private int postIndex  ;     // 别删除
    private boolean gender;  // 别删除
    private long postSortedTime;  // 别删除
    private String topics;  // 别删除
    private int sticker;

    /**
     * Fills fields from BaseData keys, and "author" must hold an AVUser. postOwnerId, postIndex,
     * postSortedTime and sticker are not set here and keep their default values.
     */
    public FeelingNearByPost(BaseData baseData) {
        setPostId(baseData.getString("objectId"));
        setGaussianBlur(baseData.getInt("gaussianBlur", 0));
        // With gaussianBlur 0 the "avatarBlur" url is used, and any other value takes "avatar".
        setPostUserAvatarUrl(getGaussianBlur() == 0 ? baseData.getString("avatarBlur") : baseData.getString("avatar"));
        setPostUserGradeTitle(baseData.getString("grade"));
        setPostUserSchoolName(baseData.getString("schoolName"));
        setPostUserId(((AVUser) baseData.get("author")).getObjectId());
        setPostCommentsCount(baseData.getInt("commentsCount", 0));
        setPostContent(baseData.getString("content"));
        setPostLikesCount(baseData.getInt("likesCount", 0));
        setPostUserNickname(baseData.getString("nickname"));
        setPostCreateAt(baseData.getString("createdAt"));
        // "likeId" is only a first value: a non-null "like" object below replaces it with that
        // object's id.
        setPostLikeId(baseData.getString("likeId"));
        setGender(baseData.getBoolean("gender"));
        if (baseData.get("like") != null) {
            setPostLikeId(((AVObject) baseData.get("like")).getObjectId());
        }
        // Joins the list with commas and no trailing separator. ["a","b","c"] gives "a,b,c", an
        // empty list gives "", and a missing key leaves topics null.
        if (baseData.get("topics") != null) {
            List<String> list = (List<String>) baseData.get("topics");
            String key = "";
            for (int i = 0; i < list.size(); i++) {
                key = key + list.get(i);
                if ((i + 1) < list.size()) {
                    key = key + ",";
                }
            }
            setTopics(key);
        }
    }

    /**
     * Reads by column position: 0 id, 1 owner, 2 post id, 3 author id, 4 avatar, 5 nickname, 6
     * school, 7 grade, 8 content, 9 created-at, 10 comments, 11 likes, 13 index, 14 sorted time,
     * 15 topics, 16 gender, 17 sticker. Column 12 is skipped, and postLikeId and gaussianBlur are
     * not restored.
     */
    public static FeelingNearByPost genFeelingNearByPostFromCursor(Cursor cursor) {
        FeelingNearByPost post = new FeelingNearByPost();
        post.setId(cursor.getLong(0));
        post.setPostOwnerId(cursor.getString(1));
        post.setPostId(cursor.getString(2));
        post.setPostUserId(cursor.getString(3));
        post.setPostUserAvatarUrl(cursor.getString(4));
        post.setPostUserNickname(cursor.getString(5));
        post.setPostUserSchoolName(cursor.getString(6));
        post.setPostUserGradeTitle(cursor.getString(7));
        post.setPostContent(cursor.getString(8));
        post.setPostCreateAt(cursor.getString(9));
        post.setPostCommentsCount(cursor.getInt(10));
        post.setPostLikesCount(cursor.getInt(11));
        post.setPostIndex(cursor.getInt(13));
        post.setPostSortedTime(cursor.getLong(14));
        post.setTopics(cursor.getString(15));
        // Gender is stored as text. Boolean.parseBoolean gives true only for "true" in any case,
        // and false for anything else, null included.
        post.setGender(Boolean.parseBoolean(cursor.getString(16)));
        post.setSticker(cursor.getInt(17));
        return post;
    }

    public FeelingNearByPost() {
    }

    /**
     * holderUserId becomes postOwnerId and index becomes postIndex. Every key read through
     * toString must be present, or a NullPointerException is thrown: "objectId", "avatarBlur",
     * "nickname", "schoolName", "gradeTitle", "content", "createdAt", "commentsCount",
     * "likesCount" and "sticker". This path always takes "avatarBlur", reads "gradeTitle" rather
     * than "grade", and leaves gaussianBlur at 0.
     */
    public FeelingNearByPost(String holderUserId, int index, HashMap<String, Object> mapPost) {
        postOwnerId = holderUserId;
        postId = mapPost.get("objectId").toString();
        postUserId = ((AVUser) mapPost.get("author")).getObjectId();
        postUserAvatarUrl = mapPost.get("avatarBlur").toString();
        postUserNickname = mapPost.get("nickname").toString();
        postUserSchoolName = mapPost.get("schoolName").toString();
        postUserGradeTitle = mapPost.get("gradeTitle").toString();
        postContent = mapPost.get("content").toString();
        postCreateAt = mapPost.get("createdAt").toString();
        // Appending "" turns a missing value into the text "null". A missing "sortedTime"
        // therefore fails with NumberFormatException rather than NullPointerException.
        postSortedTime = Long.parseLong((mapPost.get("sortedTime") + ""));
        postCommentsCount = Integer.parseInt(mapPost.get("commentsCount").toString());
        postLikesCount = Integer.parseInt(mapPost.get("likesCount").toString());
        // A missing "gender" means false, and a value that is present must be a Boolean for the
        // cast.
        gender = mapPost.get("gender") == null ? false : (boolean) mapPost.get("gender");
        AVObject m = (AVObject) mapPost.get("like");
        if (m != null) {
            postLikeId = m.getObjectId();
        }
        postIndex = index;
        // Uses the same comma join as the BaseData constructor but writes straight to the field.
        if (mapPost.get("topics") != null) {
            List<String> list = (List<String>) mapPost.get("topics");
            topics = "";
            for (int i = 0; i < list.size(); i++) {
                topics = topics + list.get(i);
                if ((i + 1) < list.size()) {
                    topics = topics + ",";
                }
            }
        }

        sticker = Integer.parseInt(mapPost.get("sticker").toString());
    }

    public long getPostSortedTime() {
        return postSortedTime;
    }

    public void setPostSortedTime(long postSortedTime) {
        this.postSortedTime = postSortedTime;
    }

    public String getPostLikeId() {
        return postLikeId;
    }

    public void setPostLikeId(String postLikeId) {
        this.postLikeId = postLikeId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPostOwnerId() {
        return postOwnerId;
    }

    public void setPostOwnerId(String postOwnerId) {
        this.postOwnerId = postOwnerId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostUserId() {
        return postUserId;
    }

    public void setPostUserId(String postUserId) {
        this.postUserId = postUserId;
    }

    public String getPostUserAvatarUrl() {
        return postUserAvatarUrl;
    }

    public void setPostUserAvatarUrl(String postUserAvatarUrl) {
        this.postUserAvatarUrl = postUserAvatarUrl;
    }

    public String getPostUserNickname() {
        return postUserNickname;
    }

    public void setPostUserNickname(String postUserNickname) {
        this.postUserNickname = postUserNickname;
    }

    public String getPostUserSchoolName() {
        return postUserSchoolName;
    }

    public void setPostUserSchoolName(String postUserSchoolName) {
        this.postUserSchoolName = postUserSchoolName;
    }

    public String getPostUserGradeTitle() {
        return postUserGradeTitle;
    }

    public void setPostUserGradeTitle(String postUserGradeTitle) {
        this.postUserGradeTitle = postUserGradeTitle;
    }

    public String getPostContent() {
        return postContent;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public String getPostCreateAt() {
        return postCreateAt;
    }

    public void setPostCreateAt(String postCreateAt) {
        this.postCreateAt = postCreateAt;
    }

    public int getPostCommentsCount() {
        return postCommentsCount;
    }

    public void setPostCommentsCount(int postCommentsCount) {
        this.postCommentsCount = postCommentsCount;
    }

    public int getPostLikesCount() {
        return postLikesCount;
    }

    public void setPostLikesCount(int postLikesCount) {
        this.postLikesCount = postLikesCount;
    }

    public int getPostIndex() {
        return postIndex;
    }

    public void setPostIndex(int postIndex) {
        this.postIndex = postIndex;
    }

    /**
     * Splits on commas, so "a,b" gives ["a","b"]. An empty string gives a one-element array
     * holding "" rather than an empty array, and null stays null.
     */
    public String[] getTopics() {
        return topics == null ? null : topics.split(",");
    }

    /**
     * Returns the joined string as stored, for example "a,b", without splitting it.
     */
    public String getTopicsText() {
        return topics;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }

    public boolean isGender() {
        return gender;
    }

    public void setGender(boolean gender) {
        this.gender = gender;
    }

    public int getSticker() {
        return sticker;
    }

    public void setSticker(int sticker) {
        this.sticker = sticker;
    }
}
