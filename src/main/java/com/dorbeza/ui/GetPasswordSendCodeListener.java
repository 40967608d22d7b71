/*
 * Checks the typed phone number and asks the requestSMSCode cloud function to send a code to it.
 * It then starts the countdown, and disables and greys out the button that was clicked. Other
 * screens share it through the second constructor, which takes the phone field and the timer
 * directly.
 */
package com.dorbeza.ui;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;

import com.dorbeza.R;
import com.dorbeza.util.CloudHelper;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends an SMS code to the phone typed in, through the requestSMSCode cloud function, and keeps
 * the button disabled while the countdown runs.
 */
class GetPasswordSendCodeListener implements View.OnClickListener {
    final EditText phoneEdit;
    final CountDownTimer timer;

    GetPasswordSendCodeListener(GetPasswordActivity activity) {
        // The field and the timer are read once, here, so both must exist before this listener is
        // built.
        this(activity.phoneEdit, activity.timer);
    }

    GetPasswordSendCodeListener(EditText phoneEdit, CountDownTimer timer) {
        this.phoneEdit = phoneEdit;
        this.timer = timer;
    }

    @Override
    public void onClick(View v) {
        String phone = phoneEdit.getText().toString();
        if (!StringUtils.isValidPhone(phone)) {
            DialogUtil.showToast(R.string.invalid_phone);
            // An invalid number only shows a toast: no request is made and the button stays
            // enabled.
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("mobilePhoneNumber", phone);
        // No callback is passed, so the countdown and the disabling below happen without waiting
        // for the request's result.
        CloudHelper.callCloudFunctionInBackground("requestSMSCode", params, null);
        timer.start();
        // Nothing in this class turns the button back on.
        v.setEnabled(false);
        v.setBackgroundResource(R.drawable.gray_btn_selector);
    }
}
