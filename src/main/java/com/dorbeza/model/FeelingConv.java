/*
 * A local conversation row read from a database cursor: the conversation id, the logged-in user's
 * id, the target user's id, an alias and per-conversation values such as the feeling, blur,
 * progress, delete flag and unread count, plus the last message's text and time. ChatComplex
 * compares convsTargetId with the user's id and copies convsUserAlias onto that user.
 */
package com.dorbeza.model;

import android.database.Cursor;

import com.dorbeza.util.StringUtils;

import java.io.Serializable;

public class FeelingConv implements Serializable {
	private long id;
	private String convs_id;
	private String convsLoginUserId;
	private String convsTargetId;
	private String convsUserAlias;
	private int convsDelete;


	public int getConvsDelete() {
		return convsDelete;
	}

	public void setConvsDelete(int convsDelete) {
		this.convsDelete = convsDelete;
	}

	public String getConvsUserAlias() {
		return convsUserAlias;
	}

	public void setConvsUserAlias(String convsUserAlias) {
		this.convsUserAlias = convsUserAlias;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getConvs_id() {
		return convs_id;
	}

	public void setConvs_id(String convs_id) {
		this.convs_id = convs_id;
	}

	public String getConvsLoginUserId() {
		return convsLoginUserId;
	}

	public void setConvsLoginUserId(String convsLoginUserId) {
		this.convsLoginUserId = convsLoginUserId;
	}

	public String getConvsTargetId() {
		return convsTargetId;
	}

	public void setConvsTargetId(String convsTargetId) {
		this.convsTargetId = convsTargetId;
	}

	public int getConvsFeeling() {
		return convsFeeling;
	}

	public void setConvsFeeling(int convsFeeling) {
		this.convsFeeling = convsFeeling;
	}

	public int getConvsGaussianBlur() {
		return convsGaussianBlur;
	}

	public void setConvsGaussianBlur(int convsGaussianBlur) {
		this.convsGaussianBlur = convsGaussianBlur;
	}

	public int getConvsProgress() {
		return convsProgress;
	}

	public void setConvsProgress(int convsProgress) {
		this.convsProgress = convsProgress;
	}

	public String getConvsLastMessageContent() {
		// Returns "" in place of a null or empty stored text, so display code needs no null check.
		return StringUtils.isEmpty(convsLastMessageContent) ? "" : convsLastMessageContent;
	}

	public void setConvsLastMessageContent(String convsLastMessageContent) {
		this.convsLastMessageContent = convsLastMessageContent;
	}

	public long getConvsLastMessageAt() {
		return convsLastMessageAt;
	}

	public void setConvsLastMessageAt(long convsLastMessageAt) {
		this.convsLastMessageAt = convsLastMessageAt;
	}

	public int getConvsUnreadNum() {
		return convsUnreadNum;
	}

	public void setConvsUnreadNum(int convsUnreadNum) {
		this.convsUnreadNum = convsUnreadNum;
	}

	private int convsFeeling;
	private int convsGaussianBlur;
	private int convsProgress;
	private String convsLastMessageContent;
	private long convsLastMessageAt;
	private int convsUnreadNum;

	/**
	 * @param cursor
	 * @return FeelingConv
	 * @Title: genFeelingContactFromCursor
	 * @Description:从记录中生成Conv
	 */
	public static FeelingConv genFeelingContactFromCursor(Cursor cursor) {
		FeelingConv feelingConv = new FeelingConv();
		feelingConv.setId(cursor.getLong(0));
		feelingConv.setConvs_id(cursor.getString(1));
		feelingConv.setConvsLoginUserId(cursor.getString(2));
		feelingConv.setConvsTargetId(cursor.getString(3));
		feelingConv.setConvsFeeling(cursor.getInt(4));
		feelingConv.setConvsDelete(cursor.getInt(11));
		feelingConv.setConvsGaussianBlur(cursor.getInt(5));
		feelingConv.setConvsProgress(cursor.getInt(6));
		feelingConv.setConvsLastMessageContent(cursor.getString(7));
		feelingConv.setConvsLastMessageAt(cursor.getLong(8));
		feelingConv.setConvsUnreadNum(cursor.getInt(9));
		feelingConv.setConvsUserAlias(cursor.getString(10));
		return feelingConv;
	}

}
