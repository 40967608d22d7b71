// Stand-in for the LeanCloud SDK's AVIMMessage: content and delivery details of one IM message.
package com.avos.avoscloud.im.v2;

public class AVIMMessage {

    public enum AVIMMessageStatus {
        AVIMMessageStatusNone(0),
        AVIMMessageStatusSending(1),
        AVIMMessageStatusSent(2),
        AVIMMessageStatusReceipt(3),
        AVIMMessageStatusFailed(4);

        private final int statusCode;

        AVIMMessageStatus(int statusCode) {
            this.statusCode = statusCode;
        }

        public int getStatusCode() {
            return statusCode;
        }
    }

    public enum AVIMMessageIOType {
        AVIMMessageIOTypeAny(0),
        AVIMMessageIOTypeIn(1),
        AVIMMessageIOTypeOut(2);

        private final int ioType;

        AVIMMessageIOType(int ioType) {
            this.ioType = ioType;
        }

        public int getIOType() {
            return ioType;
        }
    }

    String content;
    String conversationId;
    String from;
    String messageId;
    long timestamp;
    long receiptTimestamp;
    AVIMMessageStatus status = AVIMMessageStatus.AVIMMessageStatusNone;
    AVIMMessageIOType ioType = AVIMMessageIOType.AVIMMessageIOTypeOut;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getFrom() {
        return from;
    }

    public String getMessageId() {
        return messageId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getReceiptTimestamp() {
        return receiptTimestamp;
    }

    public AVIMMessageStatus getMessageStatus() {
        return status;
    }

    public AVIMMessageIOType getMessageIOType() {
        return ioType;
    }
}
