/*
 * Holds one parsed comment in public fields with a getter each, plus the nested ReplyTo; fields
 * absent from the JSON stay null, false or 0.
 */
package com.dorbeza.model;

/**
 * One comment as the getComments cloud function returns it; FeelingComment.conversionFromJson
 * reads it.
 */
public class FeelingCommentJson {

    public String objectId;
    /**
     * Stays null when the JSON has no replyTo object, which a reader has to allow for.
     */
    public ReplyTo replyTo;
    public String content;
    public String contentJson;
    public String nickname;
    public String avatarBlur;
    public String schoolName;
    public String grade;
    public String createdAt;
    public boolean gender;
    /**
     * An int that reads as 0 when missing, unlike ValueModel, whose gaussianBlur starts at 30.
     */
    public int gaussianBlur;

    public String getObjectId() {
        return objectId;
    }

    public ReplyTo getReplyTo() {
        return replyTo;
    }

    public String getContent() {
        return content;
    }

    public String getContentJson() {
        return contentJson;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarBlur() {
        return avatarBlur;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getGrade() {
        return grade;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public boolean getGender() {
        return gender;
    }

    public int getGaussianBlur() {
        return gaussianBlur;
    }

    /** The user a comment answers. */
    public static class ReplyTo {
        /**
         * Named id, where the other JSON types of this package use objectId.
         */
        public String id;
        public String nickname;
        public boolean gender;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public boolean getGender() {
            return gender;
        }
    }
}
