/*
 * Dialog button handler that copies the EditText's current text into the display TextView, then
 * calls takeCapturedPhotoPath on BlackBoardActivity.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

class EditConfirmListener implements DialogInterface.OnClickListener {
    final EditText editText;
    final TextView textView;
    final BlackBoardActivity activity;

    EditConfirmListener(BlackBoardActivity activity, TextView textView, EditText editText) {
        this.activity = activity;
        this.textView = textView;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is read at click time, and which button was pressed is not checked.
        textView.setText(editText.getText());
        activity.takeCapturedPhotoPath();
    }
}
