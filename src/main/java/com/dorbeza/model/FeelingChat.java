/*
 * One chat message as shown in the local history, built either from a database cursor row or from
 * an AVMessage whose body is a JSON map. genAvMessage writes the type, content, sender nickname
 * and local id into that map, and genFeelingChatFromAvMessage reads the same four keys back on the
 * receiving side. The enums carry the integer codes that are stored in the database and sent in
 * messages.
 */
package com.dorbeza.model;

import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVMessage;
import com.avos.avoscloud.AVUtils;

import java.io.Serializable;
import java.util.HashMap;

/** 
* @ClassName: FeelingChat
* @Description: 用于本地聊天记录显示
* 
*/
public class FeelingChat implements Serializable {
	private static final long serialVersionUID = -8230021254511365908L;
	private long id;
	// 用于区分会话，是联系人id
	private String chatSession;
	// 发送者ObjectId
	private String chatFromId;
	// 发送者昵称
	private String chatSender;

	private ChatSenderType senderType;
	private ChatType chatType;
	private String chatContent;
	// 发送时间,Unix时间戳
	private long chatTime;
	private ChatStatus chatStatus;
	// 图片上传进度
	private int progress;

	public FeelingChat() {
	}

	/**
	 * Codes 0, 1 and 2 match the declaration order, which the cursor factory relies on when it
	 * indexes values() by the stored number.
	 */
	public enum ChatStatus {
		SENDING(0), SUCCESS(1), FAIL(2);
		int status;

		ChatStatus(int status) {
			this.status = status;
		}

		public int getStatus() {
			return this.status;
		}
	}

	public enum ChatType {
		STATUS(-1),
		// 文本消息
		TEXT(0),
		// 图片消息
		IMAGE(1);
		int type;

		ChatType(int type) {
			this.type = type;
		}

		public int getType() {
			return this.type;
		}

		/**
		 * Linear search over the three codes; any unknown number, for example 5, falls back to
		 * TEXT rather than failing.
		 */
		public static ChatType getChatType(int type) {
			for (ChatType chatType : ChatType.values()) {
				if (chatType.getType() == type) {
					return chatType;
				}
			}
			return TEXT;
		}
	}

	public enum ChatSenderType {
		ME(0), OTHER(1),
		SYSTEM(2);

		int type;

		ChatSenderType(int type) {
			this.type = type;
		}

		public int getType() {
			return this.type;
		}
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getChatSession() {
		return chatSession;
	}

	public void setChatSession(String chatSession) {
		this.chatSession = chatSession;
	}

	public String getChatFromId() {
		return chatFromId;
	}

	public void setChatFromId(String chatFromId) {
		this.chatFromId = chatFromId;
	}

	public String getChatSender() {
		return chatSender;
	}

	public void setChatSender(String chatSender) {
		this.chatSender = chatSender;
	}

	public ChatSenderType getSenderType() {
		return senderType;
	}

	public void setSenderType(ChatSenderType senderType) {
		this.senderType = senderType;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public String getChatContent() {
		return chatContent;
	}

	public void setChatContent(String chatContent) {
		this.chatContent = chatContent;
	}

	public long getChatTime() {
		return chatTime;
	}

	public void setChatTime(long chatTime) {
		this.chatTime = chatTime;
	}

	public ChatStatus getChatStatus() {
		return chatStatus;
	}

	public void setChatStatus(ChatStatus chatStatus) {
		this.chatStatus = chatStatus;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	/**
	 * @param cursor
	 * @return FeelingChat
	 * @Title: genFeelingChatFromCursor
	 * @Description:从cursor记录生成聊天记录
	 */
	public static FeelingChat genFeelingChatFromCursor(Cursor cursor) {
		FeelingChat feelingChat = new FeelingChat();
		feelingChat.setId(cursor.getLong(0));
		feelingChat.setChatSession(cursor.getString(1));
		feelingChat.setChatFromId(cursor.getString(2));
		feelingChat.setChatSender(cursor.getString(3));
		// Uses the stored int as an array index into values(), so 0 gives ME and 2 gives SYSTEM; a
		// value outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		feelingChat.setSenderType(ChatSenderType.values()[cursor.getInt(4)]);
		// Unlike the sender type and status, the chat type goes through getChatType, so an unknown
		// stored code becomes TEXT instead of throwing.
		feelingChat.setChatType(ChatType.getChatType(cursor.getInt(5)));
		feelingChat.setChatContent(cursor.getString(6));
		feelingChat.setChatTime(cursor.getLong(7));
		// Same ordinal lookup as the sender type: 0 SENDING, 1 SUCCESS, 2 FAIL.
		feelingChat.setChatStatus(ChatStatus.values()[cursor.getInt(8)]);
		feelingChat.setProgress(cursor.getInt(9));
		return feelingChat;
	}

	/**
	 * @param feelingChat
	 * @return AVMessage
	 * @Title: genAvMessage
	 * @Description:生成AVMessage
	 */
	public static AVMessage genAvMessage(FeelingChat feelingChat) {
		// Requires chatType to be set, since its code is read for the "type" key; the session,
		// sender id, time, status and progress are not sent.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		// The receiver reads this key back as the message type, for example 1 for IMAGE.
		hashMap.put("type", feelingChat.getChatType().getType());
		hashMap.put("content", feelingChat.getChatContent());
		hashMap.put("senderNickname", feelingChat.getChatSender());
		// Sends the local row id as "sequence" so the receiver can carry the same number as its
		// id.
		hashMap.put("sequence", feelingChat.getId());
		AVMessage avMessage = new AVMessage();
		avMessage.setMessage(JSON.toJSONString(hashMap));
		return avMessage;
	}

	/**
	 * @param avMessage
	 * @return FeelingChat
	 * @Title: genFeelingChatFromAvMessage
	 * @Description:生成FeelingChat
	 */
	public static FeelingChat genFeelingChatFromAvMessage(AVMessage avMessage) {
		// An empty or blank body yields null instead of a message, so callers must handle null.
		if (AVUtils.isBlankString(avMessage.getMessage()))
			return null;
		FeelingChat feelingChat = new FeelingChat();
		HashMap<String, Object> attrMap = JSON.parseObject(avMessage.getMessage(), HashMap.class);
		feelingChat.setChatContent((String) attrMap.get("content"));
		feelingChat.setChatSender((String) attrMap.get("senderNickname"));
		feelingChat.setChatType(ChatType.getChatType((Integer) attrMap.get("type")));
		// The session is the sending peer's id, which matches the field's role as the contact id.
		feelingChat.setChatSession(avMessage.getFromPeerId());
		// The time is when this device builds the object, not when the message was sent.
		feelingChat.setChatTime(System.currentTimeMillis());
		if (attrMap.containsKey("sequence")) {
			// The cast expects the parsed sequence to be an Integer, which is then widened to long
			// for the id.
			feelingChat.setId(Long.valueOf((Integer) attrMap.get("sequence")));
		}
		return feelingChat;
	}
}
