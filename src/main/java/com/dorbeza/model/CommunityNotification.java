/*
 * Holds the notification as parsed, in public fields with a getter each; nested Author and Post
 * carry the commenter and the post, and no field is checked, so a key missing from the JSON leaves
 * its field null or false.
 */
package com.dorbeza.model;

/**
 * The JSON content of a CacheNotification with operationCode 3: someone commented on (or replied
 * under) one of the user's posts.
 */
public class CommunityNotification {

    public Author author;
    public Post post;
    public String content;
    /**
     * Kept beside content as a separate string; nothing here keeps the two in step.
     */
    public String contentJson;
    /**
     * Left as the received text; no date parsing happens in this class.
     */
    public String createdAt;

    public Author getAuthor() {
        return author;
    }

    public Post getPost() {
        return post;
    }

    public String getContent() {
        return content;
    }

    public String getContentJson() {
        return contentJson;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /** The commenter. */
    public static class Author {
        public String objectId;
        public String avatar;
        public String nickname;
        /**
         * A missing gender reads as false, the same as an explicit false.
         */
        public boolean gender;
        public String schoolName;
        public String gradeTitle;

        public String getObjectId() {
            return objectId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public boolean isGender() {
            return gender;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getGradeTitle() {
            return gradeTitle;
        }
    }

    /** The commented post; content is its ContentJson text. */
    public static class Post {
        public String objectId;
        public String content;

        public String getObjectId() {
            return objectId;
        }

        public String getContent() {
            return content;
        }
    }
}
