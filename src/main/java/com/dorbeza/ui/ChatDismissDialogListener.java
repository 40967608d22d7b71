/*
 * Dialog button handler for the chat screen; it only dismisses the dialog, whichever button was
 * pressed.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;

class ChatDismissDialogListener implements DialogInterface.OnClickListener {
  final ChatActivity activity;
  ChatDismissDialogListener(ChatActivity activity) {
    this.activity = activity;
  }
    @Override
    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
    }
  }
