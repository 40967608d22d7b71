/*
 * Dialog button handler for the free-text editor. Non-empty input shows a non-cancelable progress
 * dialog on the fragment and is saved under key, while empty input saves nothing. The dialog is
 * dismissed either way.
 */
package com.dorbeza.ui.fragment;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.TextView;

import com.dorbeza.util.DialogUtil;

class TextInputConfirmListener implements DialogInterface.OnClickListener {
    final MyMainPageFragment fragment;
    final android.widget.EditText editText;
    final TextView view;
    final String key;

    TextInputConfirmListener(MyMainPageFragment fragment, android.widget.EditText editText, TextView view, String key) {
        this.fragment = fragment;
        this.editText = editText;
        this.view = view;
        this.key = key;
    }

    @Override
    public void onClick(DialogInterface dialog, int w) {
        Editable kwd = editText.getText();
        if (!TextUtils.isEmpty(kwd)) {
            fragment.progressDialog = DialogUtil.showProgressDialog(fragment.getActivity(), "正在保存信息中..", false);
            fragment.progressDialog.setCancelable(false);
            fragment.progressDialog.show();
            // The progress dialog is kept in fragment.progressDialog, the field TextSaveCallback
            // dismisses when a save finishes.
            fragment.saveInfoField(view, key, kwd.toString());
        }
        dialog.dismiss();
    }
}
