/*
 * Runs chat panel changes posted as messages. A what of 0 shows the emotion layout and switches to
 * text mode, 1 shows the add panel, and 2 calls createPhotoFile.
 */
package com.dorbeza.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ChatHandler extends Handler {
  final ChatActivity activity;
  ChatHandler (ChatActivity activity) {
    this.activity = activity;
  }
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 0:
          activity.emotionLayout.setVisibility(View.VISIBLE);
          activity.switchToTextMode();
          break;

        case 1:
          activity.showAddPanel();
          break;

        case 2:
          activity.createPhotoFile();

        default:
          super.handleMessage(msg);
          break;
      }
    }
  }
