/*
 * Implements a forgot-password screen. The user enters a phone number, an SMS code and a new
 * password. submit() validates them, then resetPassword() asks AVUser to reset the password by SMS
 * code in the background. Back, login-link, send-code and text-change events go to listener
 * objects that each receive this activity. The reset outcome goes to a GetPasswordResetCallback
 * built the same way.
 */
package com.dorbeza.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVUser;
import com.dorbeza.FeelingApplication;
import com.dorbeza.R;
import com.dorbeza.util.CodeCountdownTimer;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.StringUtils;

/**
 * 找回密码
 */
public class GetPasswordActivity extends android.support.v4.app.FragmentActivity {

    EditText phoneEdit;
    TextView sendCodeButton;
    private EditText smsCodeEdit;
    EditText newPasswordEdit;

    TextView loginLink;

    ProgressDialog progressDialog;

    /**
     * Built in onCreate with 60000, 1000 and the send-code button; nothing in this class starts
     * it.
     */
    CodeCountdownTimer timer;

    /**
     * 重设密码
     */
    private void resetPassword(String smsCode) {
        final String passwd = newPasswordEdit.getText().toString();
        // Accepts 6 to 20 characters inclusive. A 5-character password shows passwd_size_error and
        // nothing is sent; a 20-character one passes.
        if (passwd.length() < 6 || passwd.length() > 20) {
            DialogUtil.showToast(R.string.passwd_size_error);
            return;
        }
        // The dialog is obtained from DialogUtil only on the first reset attempt. Later attempts
        // reuse the same instance and call show() again, so repeated submits share one dialog.
        if (progressDialog == null) {
            progressDialog = DialogUtil.showProgressDialog(this, R.string.connecting, false);
            progressDialog.setCancelable(false);
        } else {
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        AVUser.resetPasswordBySmsCodeInBackground(smsCode, passwd, new GetPasswordResetCallback(this));
    }

    /**
     * 提交时检查
     */
    public void submit() {

        // validate
        String phone = phoneEdit.getText().toString();
        // Cheap length checks run first, with fixed toasts. The stricter StringUtils.isValidPhone
        // test runs only once a code is present, so an empty code is reported before a malformed
        // phone number.
        if (phone.length() < 5) {
            Toast.makeText(FeelingApplication.getAppContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (smsCodeEdit.getText().length() < 2) {
            Toast.makeText(FeelingApplication.getAppContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        String smsCode = smsCodeEdit.getText().toString();
        if (!StringUtils.isValidPhone(phone)) {
            DialogUtil.showToast(R.string.invalid_phone);
            return;
        }

        // The phone number is only validated here. resetPassword receives just the SMS code and
        // reads the new password itself.
        resetPassword(smsCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_password);

        phoneEdit = (EditText) findViewById(R.id.phone);
        sendCodeButton = (TextView) findViewById(R.id.send_code);
        smsCodeEdit = (EditText) findViewById(R.id.sms_code);
        loginLink = (TextView) findViewById(R.id.login_link);

        newPasswordEdit = (EditText) findViewById(R.id.new_password);
        newPasswordEdit.addTextChangedListener(new GetPasswordWatcher(this));
        timer = new CodeCountdownTimer(60000,
            1000,
            sendCodeButton);

        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(R.string.forget_password);
        findViewById(R.id.back_layout).setOnClickListener(new GetPasswordBackListener(this));
        loginLink.setOnClickListener(new GetPasswordLoginListener(this));
        sendCodeButton.setOnClickListener(new GetPasswordSendCodeListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end and pause are reported here to pair with the start and resume calls in
        // onResume, both keyed by the class name string.
        com.umeng.analytics.MobclickAgent.onPageEnd("GetPasswordActivity");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("GetPasswordActivity");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

}
