/*
 * Holds one user's profile together with one mood entry's content, like and comment counts and
 * post IDs, as a serializable record. Most fields are strings, even those holding counts or IDs.
 * genFeelingUserFromCursor builds an instance from the current row of a Cursor by fixed column
 * position, so the query feeding it must return its 21 columns in exactly that order. getAlias
 * falls back to the nickname when no alias is set.
 */
package com.dorbeza.model;

import android.database.Cursor;

import com.dorbeza.util.StringUtils;

import java.io.Serializable;

/**
 * 用户
 */
public class FeelingUser implements Serializable {

	/**
	 * Fixed serialVersionUID, so serialized instances stay readable across builds as long as the
	 * fields remain compatible.
	 */
	private static final long serialVersionUID = 7296548114622812551L;

	/**
	 * Numeric row id read with getLong from column 0, kept apart from the string userId.
	 */
	private long id;
	private String userId; // 用户Id
	private String nickname; // 昵称
	private String alias; // 别名名字
	private String tags; // 标签
	private String avatar; // 头像
	/**
	 * Int flag read with getInt from column 4; this class only stores it and gives no meaning to
	 * its values.
	 */
	private int gaussianBlur; // 是否模糊
	private String timeGap; // 添加心情至今间隔
	private String schoolName; // 学校名字
	/**
	 * Counts are strings, read with getString from columns 12 and 15, so callers must parse them
	 * to do arithmetic.
	 */
	private String likesCount; // 点赞数量
	private String commentsCount; // 评论数量
	private String content; // 心情
	private String grade;// 年级
	private String gradeTitle;// 年级标题
	private String intro;// 签名
	private String school;// 学校ID
	private String distance;// 距离
	private String lastActTime;// 最后活动时间
	private String likeId;
	/**
	 * Defaults to false, and the cursor factory leaves it false unless column 20 holds exactly
	 * "1".
	 */
	private boolean gender;// 性别
	private String postId;
	private String authorId;
	private String loginUserId;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getLoginUserId() {
		return loginUserId;
	}

	public void setLoginUserId(String loginUserId) {
		this.loginUserId = loginUserId;
	}

	public void setLikeId(String likeId) {
		this.likeId = likeId;
	}

	public String getLikeId() {
		return likeId;
	}

	public String getPostId() {
		return postId;
	}

	public String getAuthorId() {
		return authorId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	public String getTimeGap() {
		return timeGap;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getLikesCount() {
		return likesCount;
	}

	public String getCommentsCount() {
		return commentsCount;
	}

	public void setTimeGap(String timeGap) {
		this.timeGap = timeGap;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public void setLikesCount(String likesCount) {
		this.likesCount = likesCount;
	}

	public void setCommentsCount(String commentsCount) {
		this.commentsCount = commentsCount;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setGradeTitle(String gradeTitle) {
		this.gradeTitle = gradeTitle;
	}

	public String getGradeTitle() {
		return gradeTitle;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAlias() {
		// Returns nickname whenever alias is null or empty according to StringUtils.isEmpty. For
		// example, an alias of "" with nickname "Ann" yields "Ann". The result is null only when
		// both are missing.
		return StringUtils.isEmpty(alias) ? nickname : alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getLastActTime() {
		return lastActTime;
	}

	public void setLastActTime(String lastActTime) {
		this.lastActTime = lastActTime;
	}

	public int getGaussianBlur() {
		return gaussianBlur;
	}

	public void setGaussianBlur(int gaussianBlur) {
		this.gaussianBlur = gaussianBlur;
	}

	/**
	 * Maps the cursor's current row by position, not by column name: tags come from column 10,
	 * authorId from 18 and postId from 19. The cursor must already be moved onto a row before this
	 * is called.
	 */
	public static FeelingUser genFeelingUserFromCursor(Cursor cursor) {

		FeelingUser item = new FeelingUser();
		item.setId(cursor.getLong(0));
		item.setUserId(cursor.getString(1));
		item.setNickname(cursor.getString(2));
		item.setTags(cursor.getString(10));
		item.setAvatar(cursor.getString(3));
		item.setGaussianBlur(cursor.getInt(4));
		item.setSchool(cursor.getString(5));
		item.setGrade(cursor.getString(6));
		item.setIntro(cursor.getString(7));
		item.setLastActTime(cursor.getString(8));
		item.setDistance(cursor.getString(9));
		item.setGradeTitle(cursor.getString(11));
		item.setCommentsCount(cursor.getString(12));
		item.setSchoolName(cursor.getString(13));
		item.setContent(cursor.getString(14));
		item.setLikesCount(cursor.getString(15));
		item.setTimeGap(cursor.getString(16));
		item.setLikeId(cursor.getString(17));
		item.setPostId(cursor.getString(19));
		item.setAuthorId(cursor.getString(18));
		// Column 20 must not be SQL NULL, because equals is called on the returned string
		// directly.
		String gender = cursor.getString(20);
		// "0" gives false and "1" gives true; any other string leaves gender at its default of
		// false.
		if (gender.equals("0"))
			item.setGender(false);
		else if (gender.equals("1"))
			item.setGender(true);

		return item;
	}

	public boolean isGender() {
		return gender;
	}

	public void setGender(boolean gender) {
		this.gender = gender;
	}

}
