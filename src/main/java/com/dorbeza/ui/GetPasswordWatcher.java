/*
 * On every edit, enables the submit view and makes it green when StringUtils.isValidPassword
 * accepts the text, and otherwise disables it and makes it grey.
 */
package com.dorbeza.ui;

import android.text.Editable;
import android.view.View;

import com.dorbeza.R;
import com.dorbeza.util.SimpleTextWatcher;
import com.dorbeza.util.StringUtils;

/**
 * Enables the submit button only while the new password has 6 to 20 characters.
 */
class GetPasswordWatcher extends SimpleTextWatcher {
    final View submitView;

    GetPasswordWatcher(GetPasswordActivity activity) {
        this(activity.loginLink);
    }

    /**
     * Takes the view directly so that other screens can pass in their own submit button.
     */
    GetPasswordWatcher(View submitView) {
        this.submitView = submitView;
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean valid = StringUtils.isValidPassword(s.toString());
        submitView.setEnabled(valid);
        submitView.setBackgroundResource(valid ? R.drawable.green_btn_selector : R.drawable.gray_btn_selector);
    }
}
