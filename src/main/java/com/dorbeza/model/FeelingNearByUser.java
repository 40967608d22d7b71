/*
 * Holds one nearby user as listed for the logged-in user, built from a local table row, from
 * explicit values, or from a server HashMap. The cursor factory maps a fixed column order and
 * decodes gender from the text "0" or "1". The HashMap constructor fills defaults for missing
 * keys, so all its string fields end up non-null. userIndex keeps the position the caller gives
 * and is not read back from the cursor.
 */
package com.dorbeza.model;

import android.database.Cursor;

import java.io.Serializable;
import java.util.HashMap;

public class FeelingNearByUser implements Serializable {
    private long id;
    private String userOwnerId; // 用于区分不同登录用户存储的附近的用户
    private String userId;
    private String userAvatarUrl;
    private int userGaussianBlur;
    private String userSchoolName;
    private String userGradeTitle;
    private String userTimeGap;
    private String userDistance;
    private String userTags; // 标签
    private boolean userGender;
    private int userIndex;

    /**
     * Reads by column position: 0 id, 1 owner, 2 user id, 3 avatar, 4 blur, 5 school, 6 grade, 7
     * time gap, 8 distance, 9 tags, 10 gender. userIndex is not read and stays 0.
     */
    public static FeelingNearByUser genFeelingNearByUserFromCursor(Cursor cursor) {
        FeelingNearByUser nearByUser = new FeelingNearByUser();
        nearByUser.setId(cursor.getLong(0));
        nearByUser.setUserOwnerId(cursor.getString(1));
        nearByUser.setUserId(cursor.getString(2));
        nearByUser.setUserAvatarUrl(cursor.getString(3));
        nearByUser.setUserGaussianBlur(cursor.getInt(4));
        nearByUser.setUserSchoolName(cursor.getString(5));
        nearByUser.setUserGradeTitle(cursor.getString(6));
        nearByUser.setUserTimeGap(cursor.getString(7));
        nearByUser.setUserDistance(cursor.getString(8));
        nearByUser.setUserTags(cursor.getString(9));
        // The gender column must be non-null because equals is called on it. "1" gives true, "0"
        // gives false, and any other text leaves the default false.
        String gender = cursor.getString(10);
        if (gender.equals("0")) {
            nearByUser.setUserGender(false);
        }else if (gender.equals("1")) {
            nearByUser.setUserGender(true);
        }
        return nearByUser;
    }

    public FeelingNearByUser() {

    }

    public FeelingNearByUser(long id, String userOwnerId, String userId, String userAvatarUrl, int userGaussianBlur, String userSchoolName, String userGradeTitle, String userTimeGap, String userDistance, String userTags, boolean userGender, int userIndex) {
        this.id = id;
        this.userOwnerId = userOwnerId;
        this.userId = userId;
        this.userAvatarUrl = userAvatarUrl;
        this.userGaussianBlur = userGaussianBlur;
        this.userSchoolName = userSchoolName;
        this.userGradeTitle = userGradeTitle;
        this.userTimeGap = userTimeGap;
        this.userDistance = userDistance;
        this.userTags = userTags;
        this.userGender = userGender;
        this.userIndex = userIndex;
    }

    /**
     * holderUserId becomes userOwnerId and index becomes userIndex. Only "objectId" must be
     * present, because it is the only value read with toString and no null check.
     */
    public FeelingNearByUser(String holderUserId, int index, HashMap<String, Object> mapUser) {
        userOwnerId = holderUserId;
        userId = mapUser.get("objectId").toString();
        // Appending "" stores a missing avatar, school or grade as the text "null", not as null.
        userAvatarUrl = mapUser.get("avatarBlur") + "";
        // Without a "gaussianBlur" key the blur defaults to 30. A value that is present is parsed
        // from its text, so 12 or "12" both give 12, and non-numeric text throws
        // NumberFormatException.
        userGaussianBlur = mapUser.get("gaussianBlur") == null ? 30 : Integer.parseInt(mapUser.get("gaussianBlur").toString());
        userSchoolName = mapUser.get("school") + "";
        userGradeTitle = mapUser.get("gradeTitle") + "";
        // timeGap, distance and tags default to "" when their keys are absent.
        userTimeGap = mapUser.get("timeGap") == null ? "" : mapUser.get("timeGap").toString();
        userDistance = mapUser.get("distance") == null ? "" : mapUser.get("distance").toString();
        userTags = mapUser.get("tags") == null ? "" : mapUser.get("tags").toString();
        // A missing gender means false, and a value that is present must be a Boolean for the
        // cast.
        userGender = mapUser.get("gender") == null ? false : (boolean) mapUser.get("gender");
        userIndex = index;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserOwnerId() {
        return userOwnerId;
    }

    public void setUserOwnerId(String userOwnerId) {
        this.userOwnerId = userOwnerId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public void setUserAvatarUrl(String userAvatarUrl) {
        this.userAvatarUrl = userAvatarUrl;
    }

    public int getUserGaussianBlur() {
        return userGaussianBlur;
    }

    public void setUserGaussianBlur(int userGaussianBlur) {
        this.userGaussianBlur = userGaussianBlur;
    }

    public String getUserSchoolName() {
        return userSchoolName;
    }

    public void setUserSchoolName(String userSchoolName) {
        this.userSchoolName = userSchoolName;
    }

    public String getUserGradeTitle() {
        return userGradeTitle;
    }

    public void setUserGradeTitle(String userGradeTitle) {
        this.userGradeTitle = userGradeTitle;
    }

    public String getUserTimeGap() {
        return userTimeGap;
    }

    public void setUserTimeGap(String userTimeGap) {
        this.userTimeGap = userTimeGap;
    }

    public String getUserDistance() {
        return userDistance;
    }

    public void setUserDistance(String userDistance) {
        this.userDistance = userDistance;
    }

    public String getUserTags() {
        return userTags;
    }

    public void setUserTags(String userTags) {
        this.userTags = userTags;
    }

    public boolean isUserGender() {
        return userGender;
    }

    public void setUserGender(boolean userGender) {
        this.userGender = userGender;
    }

    public int getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }
}
