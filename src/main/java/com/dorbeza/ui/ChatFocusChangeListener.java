/*
 * When the chat input gains focus, the activity hides its input panels; losing focus does nothing.
 */
package com.dorbeza.ui;

import android.view.View;

class ChatFocusChangeListener implements View.OnFocusChangeListener {
  final ChatActivity activity;
  ChatFocusChangeListener(ChatActivity activity) {
    this.activity = activity;
  }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
      if (hasFocus) {
        activity.hideInputPanels();
      }
    }
}
