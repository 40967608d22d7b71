/*
 * OK handler of the nickname input dialog: a non-empty entry is copied into nicknameView and
 * takeCapturedPhotoPath is called, while an empty one only shows a toast and leaves the view as it
 * was.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

class NicknameDialogListener implements DialogInterface.OnClickListener {

    final MyInfoActivity activity;
    final EditText text;

    NicknameDialogListener(final MyInfoActivity myInfoActivity,
                           final EditText text) {
        this.activity = myInfoActivity;
        this.text = text;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // isEmpty treats both null and zero-length text as empty, but text made only of spaces
        // counts as non-empty.
        if (!TextUtils.isEmpty(text.getText())) {
            activity.nicknameView.setText(text.getText());
            activity.takeCapturedPhotoPath();
        } else {
            Toast toast = Toast.makeText(activity.getApplicationContext(), "亲~昵称不能为空哟!", Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
