/*
 * Save completion callback for one profile field. On success it shows the saved value in the
 * target TextView. On success or failure it dismisses the fragment's progress dialog.
 */
package com.dorbeza.ui.fragment;

import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;
import com.dorbeza.util.DialogUtil;

class TextSaveCallback extends SaveCallback {
    final MyMainPageFragment fragment;
    final TextView textView;
    final String value;

    TextSaveCallback(MyMainPageFragment fragment, TextView textView, String value) {
        this.fragment = fragment;
        this.textView = textView;
        this.value = value;
    }

    @Override
    public void done(AVException e) {
        if (e == null) {
            // On failure, the TextView keeps whatever text it had before.
            textView.setText(value);
        }
        DialogUtil.dismissSafely(fragment.progressDialog);
    }
}
