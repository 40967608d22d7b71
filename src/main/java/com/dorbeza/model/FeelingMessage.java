/*
 * Holds one chat message as kept on the device, built either from a database row or from an SDK
 * AVIMMessage, with its status and kind held as the two nested enums. genFeelingMessageFromCursor
 * maps a fixed column order onto the fields and turns the stored ints back into enum constants
 * through getMessageStatus and getMessageType. genFeelingMessageFromAvMessage fills the same
 * fields from a live message and picks sender and receiver from the outgoing flag. Both int
 * lookups fall back to a default constant for unknown numbers. The String status setter instead
 * uses Enum.valueOf, so it needs an exact constant name.
 */
package com.dorbeza.model;

import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVUtils;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMFileMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.util.HashMap;

public class FeelingMessage {

    private long id;
    private String messagesServerId;   //消息服务器id
    private String messagesConvsId;
    private String messagesSenderId;
    private String messagesReceiverId;
    private String messagesContent;
    private long messagesTime;   //消息时间戳
    private MessageStatus messagesStatus;     //消息状态:已读|未读|发送中|发送失败等
    private MessageType messagesType;      //消息类型:text|audio|img等
    private String messageOwnerId;    //消息所属的用户id
    private String audioLength;       //音频播放时间 String类型
    private String messageAttribute;    //消息的附加属性
    private String localImgPath;   //消息若为图片类型,则记录图片在本地的路径

    /**
     * Columns are read by position, so the query must return them in this order: 0 id, 1 server
     * id, 2 conversation id, 3 sender, 4 receiver, 5 content, 6 time, 7 status int, 8 type int, 9
     * owner, 10 audio length, 11 local image path, 12 attribute. Reordering the table or the
     * projection moves values into the wrong fields without any error.
     */
    public static FeelingMessage genFeelingMessageFromCursor(Cursor cursor) {
        FeelingMessage msg = new FeelingMessage();
        msg.setId(cursor.getLong(0));
        msg.setMessagesServerId(cursor.getString(1));
        msg.setMessagesConvsId(cursor.getString(2));
        msg.setMessagesSenderId(cursor.getString(3));
        msg.setMessagesReceiverId(cursor.getString(4));
        msg.setMessagesContent(cursor.getString(5));
        msg.setMessageAttribute(cursor.getString(12));
        msg.setAudioLength(cursor.getString(10));
        msg.setMessagesTime(cursor.getLong(6));
        // A stored 3 gives AVIMMessageStatusReceipt, while a value such as 9 falls back to
        // AVIMMessageStatusNone instead of throwing.
        msg.setMessagesStatus(MessageStatus.getMessageStatus(cursor.getInt(7)));
        // A stored -2 gives ImageMessage, and 7 gives NoneTypeMessage.
        msg.setMessagesType(MessageType.getMessageType(cursor.getInt(8)));
        msg.setMessageOwnerId(cursor.getString(9));
        msg.setLocalImgPath(cursor.getString(11));
        return msg;
    }

    //将AVIMMessage转换为FeelingMessage
    public static FeelingMessage genFeelingMessageFromAvMessage(String messageOwnerId,String securedId,AVIMMessage avimMessage, boolean outgoing) {
        // Stays null, and is returned as null, when the SDK message has blank content, so callers
        // must check the result before using it.
        FeelingMessage fMsg=null;

        // 当 outgoing 为 true 时,说明我方为发件者,即messagesSenderid=我方id
        //过滤掉转化空消息
        if (!AVUtils.isBlankString(avimMessage.getContent())) {
            fMsg=new FeelingMessage();
            // The raw content is parsed as a JSON object, and its "content" value, cast to String,
            // becomes the first value for the text.
            HashMap contentMap = JSON.parseObject(avimMessage.getContent(), HashMap.class);
            fMsg.setMessagesContent((String) contentMap.get("content"));
            fMsg.setMessageOwnerId(messageOwnerId);
            fMsg.setMessagesConvsId(avimMessage.getConversationId());

            // When outgoing is false the two ids swap, so messageOwnerId is always one end of the
            // message. Example: owner "A", securedId "B", outgoing false gives sender B and
            // receiver A.
            if (outgoing) {
                fMsg.setMessagesReceiverId(securedId);
                fMsg.setMessagesSenderId(messageOwnerId);
            } else {
                fMsg.setMessagesReceiverId(messageOwnerId);
                fMsg.setMessagesSenderId(securedId);
            }
            fMsg.setMessagesServerId(avimMessage.getMessageId());
            // Typed messages keep their text, or their file's url, in their own fields.
            if (avimMessage instanceof AVIMTextMessage) {
                fMsg.setMessagesContent(((AVIMTextMessage) avimMessage).getText());
            } else if (avimMessage instanceof AVIMFileMessage) {
                // A file message stores its url as the content in place of the JSON value, and
                // messages of other classes keep the JSON value.
                fMsg.setMessagesContent(((AVIMFileMessage) avimMessage).getFileUrl());
            }
            fMsg.setMessageOwnerId(messageOwnerId);
            // The text from the SDK status's toString() goes through MessageStatus.valueOf, so it
            // must equal one of the constant names here or IllegalArgumentException is thrown.
            // UnRead is never produced on this path.
            fMsg.setMessagesStatus(avimMessage.getMessageStatus().toString());
            fMsg.setMessagesTime(avimMessage.getTimestamp());
            // The SDK typed message type int goes through getMessageType, so any value not listed in
            // MessageType becomes NoneTypeMessage.
            fMsg.setMessagesType(avimMessage instanceof AVIMTypedMessage
                    ? ((AVIMTypedMessage) avimMessage).getMessageType()
                    : MessageType.NoneTypeMessage.getType());
        }
        return fMsg;
    }

    public String getMessageOwnerId() {
        return messageOwnerId;
    }

    public void setMessageOwnerId(String messageOwnerId) {
        this.messageOwnerId = messageOwnerId;
    }

    public String getMessageAttribute() {
        return messageAttribute;
    }

    public void setMessageAttribute(String messageAttribute) {
        this.messageAttribute = messageAttribute;
    }

    public String getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(String audioLength) {
        this.audioLength = audioLength;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMessagesServerId() {
        return messagesServerId;
    }

    public void setMessagesServerId(String messagesServerId) {
        this.messagesServerId = messagesServerId;
    }

    public String getMessagesConvsId() {
        return messagesConvsId;
    }

    public void setMessagesConvsId(String messagesConvsId) {
        this.messagesConvsId = messagesConvsId;
    }

    public String getMessagesSenderId() {
        return messagesSenderId;
    }

    public void setMessagesSenderId(String messagesSenderId) {
        this.messagesSenderId = messagesSenderId;
    }

    public String getMessagesReceiverId() {
        return messagesReceiverId;
    }

    public void setMessagesReceiverId(String messagesReceiverId) {
        this.messagesReceiverId = messagesReceiverId;
    }

    public String getMessagesContent() {
        return messagesContent;
    }

    public void setMessagesContent(String messagesContent) {
        this.messagesContent = messagesContent;
    }

    public long getMessagesTime() {
        return messagesTime;
    }

    public void setMessagesTime(long messagesTime) {
        this.messagesTime = messagesTime;
    }

    public MessageStatus getMessagesStatus() {
        return messagesStatus;
    }

    public void setMessagesStatus(MessageStatus messagesStatus) {
        this.messagesStatus = messagesStatus;
    }

    /**
     * Looks up a constant by exact, case-sensitive name. "UnRead" works, while "5" or "unread"
     * throws IllegalArgumentException, and null throws NullPointerException.
     */
    public void setMessagesStatus(String status) {
        this.messagesStatus=MessageStatus.valueOf(status);
    }

    public MessageType getMessagesType() {
        return messagesType;
    }

    public void setMessagesType(MessageType messagesType) {
        this.messagesType = messagesType;
    }

    /**
     * Unlike the String status setter, an unknown int does not throw and maps to NoneTypeMessage.
     */
    public void setMessagesType(int type) {
        this.messagesType = MessageType.getMessageType(type);
    }

    /**
     * Values are 0 for no type and -1 to -6 for the kinds below. getMessageType matches on these
     * numbers, and the cursor factory reads them from column 8.
     */
    public enum MessageType {
        NoneTypeMessage(0),
        TextMessage(-1),
        ImageMessage(-2),
        AudioMessage(-3),
        VideoMessage(-4),
        LocationMessage(-5),
        AVIMFileMessage(-6);

        int type;

        MessageType(int type) {
            this.type = type;
        }

        /**
         * Each enum constant is a single shared instance, so changing type here affects every
         * holder of the constant and changes which int getMessageType matches to it.
         */
        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        //根据int型的type值获取对应的枚举,找不到时返回NoneTypeMessage
        public static MessageType getMessageType(int type) {
            for (MessageType e : MessageType.values()) {
                if (e.getType() == type) {
                    return e;
                }
            }
            return NoneTypeMessage;
        }
    }

    /**
     * Numbers run from 0 to 5. The cursor factory reads them from column 7, and getMessageStatus
     * turns them back into constants.
     */
    public enum MessageStatus {
        AVIMMessageStatusNone(0),
        AVIMMessageStatusSending(1),
        AVIMMessageStatusSent(2),
        AVIMMessageStatusReceipt(3),
        AVIMMessageStatusFailed(4),
        UnRead(5);

        int status;

        //为status属性自定义构造器
        MessageStatus(int status) {
            this.status = status;
        }

        //为了获得status属性
        public int getStatus() {
            return status;
        }

        //根据int型的status值获取对应的枚举,找不到时返回AVIMMessageStatusNone
        public static MessageStatus getMessageStatus(int status) {
            for (MessageStatus s : MessageStatus.values()) {
                if (s.getStatus() == status) {
                    return s;
                }
            }
            return AVIMMessageStatusNone;
        }
    }

    public String getLocalImgPath() {
        return localImgPath;
    }

    public void setLocalImgPath(String localImgPath) {
        this.localImgPath = localImgPath;
    }
}
