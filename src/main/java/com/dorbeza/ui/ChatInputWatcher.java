/*
 * Keeps the send button in step with the chat input. Non-empty text enables the button, shows it
 * in place of the audio button and colours it red_btn. Empty text disables it, brings back the
 * audio button and uses text_color_normal2.
 */
package com.dorbeza.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.dorbeza.R;

class ChatInputWatcher implements TextWatcher{
  final ChatActivity activity;
  ChatInputWatcher(ChatActivity activity) {
    this.activity = activity;
  }
    @Override
    public void onTextChanged(CharSequence s, int start, int before,
        int count) {
      // This check runs on every change, so deleting the last character switches back to the audio
      // button at once.
      if (s.length() > 0) {
        activity.sendBtn.setEnabled(true);
        activity.showSendButton();
      } else {
        activity.sendBtn.setEnabled(false);
        activity.showAudioButton();
      }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
        int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      if (s.length() > 0) {
        activity.sendBtn.setTextColor(activity.getResources().getColor(
            R.color.red_btn));
      } else {
        activity.sendBtn.setTextColor(activity.getResources().getColor(
            R.color.text_color_normal2));
      }
    }
  }
