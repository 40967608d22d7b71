/*
 * Dialog button handler for the comment screen that only dismisses the dialog it belongs to.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;

class CommentDismissListener implements DialogInterface.OnClickListener {
    final CommentActivity activity;

    CommentDismissListener(CommentActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
