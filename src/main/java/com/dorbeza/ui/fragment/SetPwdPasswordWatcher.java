/*
 * Text watcher on the password field. When StringUtils.isValidPassword accepts the text it enables
 * the next-step button with the green style; otherwise it disables the button with the gray style.
 */
package com.dorbeza.ui.fragment;

import android.text.Editable;

import com.dorbeza.R;
import com.dorbeza.util.SimpleTextWatcher;
import com.dorbeza.util.StringUtils;

class SetPwdPasswordWatcher extends SimpleTextWatcher {
    final SetPwdFragment fragment;

    SetPwdPasswordWatcher(SetPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The check runs after every edit, so deleting back to an invalid password turns the
        // button off again.
        if (StringUtils.isValidPassword(s.toString())) {
            this.fragment.mNextStepView.setEnabled(true);
            this.fragment.mNextStepView.setBackgroundResource(R.drawable.green_btn_selector);
            return;
        }
        this.fragment.mNextStepView.setEnabled(false);
        this.fragment.mNextStepView.setBackgroundResource(R.drawable.gray_btn_selector);
    }
}
