/*
 * Sends the chat text when the keyboard's send action fires or when an Enter key event arrives.
 */
package com.dorbeza.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ChatEditorActionListener implements TextView.OnEditorActionListener{
  final ChatActivity activity;
  ChatEditorActionListener(ChatActivity activity) {
    this.activity = activity;
  }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      // event is null for IME actions
      if (actionId==EditorInfo.IME_ACTION_SEND
          || (event != null && event.getKeyCode()== KeyEvent.KEYCODE_ENTER)) {
        activity.sendTextInput();
      }
      // Returning false leaves the event unconsumed, so the editor's default handling still runs
      // after the send.
      return false;
    }
  }
