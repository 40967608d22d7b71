package com.dorbeza.ui;

import android.text.Editable;
import android.text.TextUtils;

import com.dorbeza.util.SimpleTextWatcher;

/**
 * The save action of the introduction screen works only while the introduction holds some text.
 */
class IntroTextWatcher extends SimpleTextWatcher {

    final IntroduceActivity activity;

    IntroTextWatcher(IntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.actionLayout.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
    }
}
