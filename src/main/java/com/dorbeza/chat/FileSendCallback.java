/*
 * Completes a send that may carry a local file. On success it moves the file to the cache path
 * keyed by the server's message id, then reports the result to the caller's SendCallback.
 */
package com.dorbeza.chat;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;

import java.io.File;

class FileSendCallback extends AVIMConversationCallback {

    final MessageSender sender;
    final String localPath;
    final AVIMTypedMessage message;
    final MessageSender.SendCallback callback;

    FileSendCallback(MessageSender sender, String localPath,
                     AVIMTypedMessage message,
                     MessageSender.SendCallback callback) {

        this.sender = sender;
        this.localPath = localPath;
        this.message = message;
        this.callback = callback;

    }

    @Override
    public void done(AVIMException e) {

        if (e == null) {

            // Text sends pass a null path and skip the move. The new name matches
            // MessageUtils.getMessageFilePath, so later lookups find the sent file.
            if (localPath != null) {
                File localFile = new File(localPath);
                File cacheFile = new File(CachePaths.getFilePath(message.getMessageId()));

                boolean success = localFile.renameTo(cacheFile);
                // A failed rename throws before the callback runs, so the caller hears neither
                // success nor error.
                if (!success) {
                    throw new IllegalStateException("move file failed, can't use local cache");
                }

            }

        }

        if (callback != null) {

            if (e != null) {

                callback.onError(message, e);
            } else {

                callback.onSuccess(message);
            }
        }
    }
}
