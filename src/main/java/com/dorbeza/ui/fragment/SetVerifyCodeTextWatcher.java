/*
 * Watches the verification code field and keeps the next-step button in step with what has been
 * typed.
 */
package com.dorbeza.ui.fragment;

import android.text.Editable;

import com.dorbeza.R;
import com.dorbeza.util.SimpleTextWatcher;

class SetVerifyCodeTextWatcher extends SimpleTextWatcher {
    final SetVerifyCodeFragment fragment;

    SetVerifyCodeTextWatcher(SetVerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String code = s.toString();
        // Only a length of exactly 6 counts. Six characters store the code in smsCode and enable
        // the green button. Five or seven disable the button and leave smsCode at its last
        // 6-character value.
        if (code.length() == 6) {
            this.fragment.smsCode = code;
            this.fragment.mNextStepView.setEnabled(true);
            this.fragment.mNextStepView.setBackgroundResource(R.drawable.green_btn_selector);
            return;
        }
        this.fragment.mNextStepView.setEnabled(false);
        this.fragment.mNextStepView.setBackgroundResource(R.drawable.gray_btn_selector);
    }
}
