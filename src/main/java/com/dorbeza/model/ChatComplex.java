/*
 * Bundles one conversation row, the contact user it points to and an optional live Conversation so
 * that they travel together as one Serializable value. Each constructor copies the row's non-empty
 * alias onto the user object, so the alias is seen wherever that user is shown. The setters
 * replace parts later without repeating that alias copy.
 */
package com.dorbeza.model;

import com.avos.avoscloud.im.v2.Conversation;
import com.dorbeza.util.StringUtils;

import java.io.Serializable;

/** 
* @ClassName: ChatComplex
* @Description: 缓存联系人和会话信息
* 
*/
public class ChatComplex implements Serializable{
	private FeelingConv feelingConv;
	private FeelingUser feelingUser;
	private Conversation conversation;

	/**
	 * Compares the user's id with the conversation's target id, so it returns true only when the
	 * two differ; both objects and the user's id must be non-null, or this throws.
	 */
	public boolean isCached() {
		return !feelingUser.getUserId().equals(feelingConv.getConvsTargetId());
	}

	public ChatComplex(FeelingConv feelingConv, FeelingUser feelingUser) {
		super();
		this.feelingConv = feelingConv;
		this.feelingUser = feelingUser;
		// This writes into the FeelingUser passed in rather than a copy, so the caller's object
		// also gets the alias; an empty or null alias leaves the user's own alias unchanged.
		if(!StringUtils.isEmpty(feelingConv.getConvsUserAlias())) {
			feelingUser.setAlias(feelingConv.getConvsUserAlias());
		}
	}

	public ChatComplex(FeelingConv feelingConv, FeelingUser feelingUser, Conversation conversation) {
		super();
		this.feelingConv = feelingConv;
		this.feelingUser = feelingUser;
		if(!StringUtils.isEmpty(feelingConv.getConvsUserAlias())) {
			feelingUser.setAlias(feelingConv.getConvsUserAlias());
		}
		this.conversation = conversation;
	}

	public FeelingConv getFeelingConv() {
		return feelingConv;
	}

	public void setFeelingConv(FeelingConv feelingConv) {
		this.feelingConv = feelingConv;
	}

	public FeelingUser getFeelingUser() {
		return feelingUser;
	}

	public void setFeelingUser(FeelingUser feelingUser) {
		this.feelingUser = feelingUser;
	}

	public Conversation getConversation() {
		return conversation;
	}

	public void setConversation(Conversation conversation) {
		this.conversation = conversation;
	}
}
