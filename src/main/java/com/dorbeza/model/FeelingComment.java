/*
 * A comment as shown in the list, built from a JSON string by conversionFromJson through
 * FeelingCommentJson. That method renames fields as it copies them: the JSON nickname becomes
 * authorName, the blurred avatar becomes avatar, the school name becomes school, the grade becomes
 * gradeTitle, and createdAt becomes time. Reply target fields are filled only when the JSON has a
 * reply target. The rest of the class is accessors.
 */
package com.dorbeza.model;

import com.alibaba.fastjson.JSON;

public class FeelingComment {
	private String commentId;
	private String authorId;
	private String replyToId;
	private String replyToName;
	private String authorName;
	private String nickname;
	private String avatar;
	private String time;
	private String school;
	private boolean replyToGender;
	private String gradeTitle;
	private boolean gender;
	private String contentJson; // 帖子内容，使用JSON序列化
	@Deprecated
	private String content;

	/**
	 * Copied as a number from the parsed JSON; this class does not apply it.
	 */
	private int gaussianBlur;

	public boolean isReplyToGender() {
		return replyToGender;
	}

	public boolean isGender() {
		return gender;
	}

	public void setReplyToGender(boolean replyToGender) {
		this.replyToGender = replyToGender;
	}

	public void setGender(boolean gender) {
		this.gender = gender;
	}

	public int getGaussianBlur() {
		return gaussianBlur;
	}

	public void setGaussianBlur(int gaussianBlur) {
		this.gaussianBlur = gaussianBlur;
	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	public void setReplyToId(String replyToId) {
		this.replyToId = replyToId;
	}

	public void setReplyToName(String replyToName) {
		this.replyToName = replyToName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public void setGradeTitle(String gradeTitle) {
		this.gradeTitle = gradeTitle;
	}

	public String getGradeTitle() {
		return gradeTitle;
	}


	public String getAuthorId() {
		return authorId;
	}

	public String getReplyToId() {
		return replyToId;
	}

	public String getReplyToName() {
		return replyToName;
	}

	public String getAuthorName() {
		return authorName;
	}

	public String getCommentId() {
		return commentId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getTime() {
		return time;
	}

	public String getSchool() {
		return school;
	}

	@Deprecated
	public String getContent() {
		return content;
	}

	@Deprecated
	public void setContent(String content) {
		this.content = content;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setSchool(String school) {
		this.school = school;
	}


	public String getContentJson() {
		return contentJson;
	}

	public void setContentJson(String contentJson) {
		this.contentJson = contentJson;
	}

	/**
	 * Parses the whole string first, then returns null when it has no objectId, so callers must
	 * treat null as an unusable comment.
	 */
	public static FeelingComment conversionFromJson(String jsonComment) {
		FeelingCommentJson feelingCommentJson = JSON.parseObject(jsonComment, FeelingCommentJson.class);
		FeelingComment feelingComment = new FeelingComment();
		if(feelingCommentJson.getObjectId() == null){
			return null;
		}else {
			feelingComment.setCommentId(feelingCommentJson.getObjectId());
			// A missing reply target leaves the three reply fields at null, null and false.
			if(feelingCommentJson.getReplyTo() != null) {
				feelingComment.setReplyToId(feelingCommentJson.getReplyTo().getId());
				feelingComment.setReplyToName(feelingCommentJson.getReplyTo().getNickname());
				feelingComment.setReplyToGender(feelingCommentJson.getReplyTo().getGender());
			}
			// Both the deprecated plain content and the JSON content are copied, so readers of
			// either form keep working.
			feelingComment.setContent(feelingCommentJson.getContent());
			feelingComment.setContentJson(feelingCommentJson.getContentJson());
			// The JSON nickname fills authorName; the nickname field is not set here and stays
			// null.
			feelingComment.setAuthorName(feelingCommentJson.getNickname());
			feelingComment.setAvatar(feelingCommentJson.getAvatarBlur());
			feelingComment.setSchool(feelingCommentJson.getSchoolName());
			feelingComment.setGradeTitle(feelingCommentJson.getGrade());
			// Time stays the raw createdAt string, not a parsed date.
			feelingComment.setTime(feelingCommentJson.getCreatedAt());
			feelingComment.setGender(feelingCommentJson.getGender());
			feelingComment.setGaussianBlur(feelingCommentJson.getGaussianBlur());
		}
		return feelingComment;
	}

}
