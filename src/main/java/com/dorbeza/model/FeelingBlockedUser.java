/*
 * A blocked-user record rebuilt from one database row by the static factory, with plain getters
 * and setters for each column value. The row id, the logged-in user's id, the blocked target,
 * where the block came from, a list object id and a timestamp are kept as given, with no checks.
 */
package com.dorbeza.model;

import android.database.Cursor;

import java.io.Serializable;

public class FeelingBlockedUser implements Serializable {
	private long id;
	private String blockedLoginUserId;
	private String blockedTarget;
	private String blockedFrom;
	private String blockedListObjectId;
	private long timestamp;


	/**
	 * Reads fixed column positions, so the query must return columns in this order: 0 id, 1 login
	 * user id, 2 from, 3 target, 4 timestamp, 5 list object id. Columns 2 and 3, and 4 and 5, are
	 * read out of setter order; reordering the table's columns breaks the mapping silently.
	 */
	public static FeelingBlockedUser genFeelingBlockedUserFromCursor(Cursor cursor){
		FeelingBlockedUser feelingBlockedUser =new FeelingBlockedUser();
		feelingBlockedUser.setId(cursor.getLong(0));
		feelingBlockedUser.setBlockedLoginUserId(cursor.getString(1));
		feelingBlockedUser.setBlockedTarget(cursor.getString(3));
		feelingBlockedUser.setBlockedFrom(cursor.getString(2));
		feelingBlockedUser.setBlockedListObjectId(cursor.getString(5));
		feelingBlockedUser.setTimestamp(cursor.getLong(4));
		return  feelingBlockedUser;
	}


	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getBlockedLoginUserId() {
		return blockedLoginUserId;
	}

	public void setBlockedLoginUserId(String blockedLoginUserId) {
		this.blockedLoginUserId = blockedLoginUserId;
	}

	public String getBlockedTarget() {
		return blockedTarget;
	}

	public void setBlockedTarget(String blockedTarget) {
		this.blockedTarget = blockedTarget;
	}

	public String getBlockedFrom() {
		return blockedFrom;
	}

	public void setBlockedFrom(String blockedFrom) {
		this.blockedFrom = blockedFrom;
	}

	public String getBlockedListObjectId() {
		return blockedListObjectId;
	}

	public void setBlockedListObjectId(String blockedListObjectId) {
		this.blockedListObjectId = blockedListObjectId;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
