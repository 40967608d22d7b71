/*
 * Dialog button listener holding a ChatActivity; its onClick has an empty body, so pressing any
 * button runs nothing here.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;

class ChatDialogClickListener implements DialogInterface.OnClickListener {

    final ChatActivity activity;

    ChatDialogClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
