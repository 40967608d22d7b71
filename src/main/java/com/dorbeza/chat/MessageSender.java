/*
 * Sends chat messages into one AVIMConversation by two routes. send converts a stored
 * FeelingMessage into a text, image or audio message and reports through MessageSendCallback to
 * the MessageCallback set by setMessageCallback. sendText, sendImage and sendAudio use
 * sendWithCache. Its FileSendCallback moves any local file to the message-id cache path and
 * reports to the SendCallback set by setSendCallback.
 */
package com.dorbeza.chat;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.dorbeza.model.FeelingMessage;

import java.io.IOException;

public class MessageSender {

  private AVIMConversation conversation;
  private ChatManager2 connection;
  private SendCallback sendCallback;
  MessageCallback messageCallback;

  public MessageSender(AVIMConversation c) {
    conversation = c;
    connection = ChatManager2.getInstance();
  }

  public interface SendCallback {

    public void onSuccess(AVIMTypedMessage message);

    public void onError(AVIMTypedMessage message, Exception e);
  }

  public interface MessageCallback {
    public void onSuccess(AVIMTypedMessage message);

    public void onError(AVIMTypedMessage message, Exception e);
  }

  public void setSendCallback(SendCallback callback) {
    this.sendCallback = callback;
  }

  public void setMessageCallback(MessageCallback messageCallback) {
    this.messageCallback = messageCallback;
  }

  private void sendWithCache(AVIMTypedMessage message, String filePath,
      SendCallback sendCallback) {
    // A missing connection is only logged; the message is still handed to the conversation.
    if (!connection.isConnected()) {
      AppUtils.log("im not connect");
    }
    conversation.sendMessage(message, 17,
            new FileSendCallback(this, filePath, message, sendCallback));
  }

  public void send(FeelingMessage feelMessage, final MessageCallback callback) {

    switch (feelMessage.getMessagesType()) {

      case TextMessage:
        AVIMTextMessage textMessage = new AVIMTextMessage();
        textMessage.setText(feelMessage.getMessagesContent());

        sendMessage(textMessage);
        break;

      case ImageMessage:

        try {
          sendMessage(new AVIMImageMessage(feelMessage.getMessagesContent()));
        } catch (IOException e) {
          e.printStackTrace();
          if (messageCallback != null) {
            // Construction failures are reported with a null message, so listeners must accept
            // null.
            messageCallback.onError(null, e);
          }
        }
        break;

      case AudioMessage:

        try {
          // Only the text before the first audioLength: marker is used as the file path; content
          // without the marker is used whole.
          String[] splitMsg = feelMessage.getMessagesContent().split("audioLength:");
          AVIMAudioMessage message = new AVIMAudioMessage(splitMsg[0]);
          sendMessage(message);
        } catch (IOException e) {
          e.printStackTrace();
          if (messageCallback != null) {
            messageCallback.onError(null, e);
          }
        }
        break;
      default:
        break;
    }
  }

  private void sendMessage(AVIMTypedMessage message) {
    conversation.sendMessage(message, 17,
            new MessageSendCallback(this, message));
  }

  public void sendText(String content) {

    AVIMTextMessage message = new AVIMTextMessage();
    message.setText(content);
    sendWithCache(message, null, sendCallback);
  }

  public void sendImage(String path) {
    // The compressed copy gets a random 24-character name in the files folder, and
    // FileSendCallback renames it to the message id once the send succeeds.
    String newPath = CachePaths.getFilePath(AppUtils.getRandomId());
    ImageUtils.compressImage(path, newPath);

    try {
      AVIMImageMessage message = new AVIMImageMessage(newPath);
      sendWithCache(message, newPath, sendCallback);

    } catch (IOException e) {
      e.printStackTrace();
      if (sendCallback != null) {
        sendCallback.onError(null, e);
      }
    }
  }

  public void sendAudio(String newPath) {

    try {
      AVIMAudioMessage message = new AVIMAudioMessage(newPath);
      sendWithCache(message, newPath, sendCallback);

    } catch (IOException e) {
      e.printStackTrace();
      if (sendCallback != null) {
        sendCallback.onError(null, e);
      }
    }
  }

}
