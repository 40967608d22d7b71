/*
 * Maps a message to its cached file, which is the same path FileSendCallback moves sent files to.
 * Also tells whether a stored message came from the current user.
 */
package com.dorbeza.chat;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.dorbeza.model.FeelingMessage;

public class MessageUtils {


  public static String getMessageFilePath(AVIMTypedMessage message) {
    String messageId = message.getMessageId();
    String path = CachePaths.getFilePath(messageId);

    return path;
  }


  public static boolean isSentByMe(FeelingMessage message){

    String s_uid = ChatManager2.getInstance().getSelfId();
    return message.getMessagesSenderId().equals(s_uid);

  }
}
