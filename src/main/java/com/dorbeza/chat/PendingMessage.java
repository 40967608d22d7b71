/*
 * Pairs an AVIMTypedMessage with a MessageDirection of Come or Receipt; both are set in the
 * constructor, and the class has no setters.
 */
package com.dorbeza.chat;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

public class PendingMessage {
  private MessageDirection direction;
  private AVIMTypedMessage message;


  public enum MessageDirection {
    Come, Receipt
  }

  public PendingMessage(AVIMTypedMessage message, MessageDirection direction) {
    this.message = message;
    this.direction = direction;
  }

  public AVIMTypedMessage getMessage() {
    return message;
  }

  public MessageDirection getDirection() {
    return direction;
  }

}
