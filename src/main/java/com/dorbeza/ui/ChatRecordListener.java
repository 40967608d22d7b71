/*
 * Turns a finished recording into a chat message whose text is the file path, then audioLength:,
 * then the time minus one; a time of 5 gives audioLength:4. Cancelling sends nothing.
 */
package com.dorbeza.ui;

import com.dorbeza.chat.RecordButton;

class ChatRecordListener implements RecordButton.RecordButtonListener {
  final ChatActivity activity;
  ChatRecordListener(ChatActivity activity) {
    this.activity = activity;
  }
    @Override
    public void onRecordFinished(String path, int audioTime) {
      String text = path + "audioLength:" + (audioTime -1);
      activity.sendMessage(text,
          3,
          1, null);
    }

    @Override
    public void onRecordCancel() {}
  }
