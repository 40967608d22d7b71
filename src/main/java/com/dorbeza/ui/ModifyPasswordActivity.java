/*
 * Lets the user choose a new password once an SMS code is known. The code arrives as the "smsCode"
 * intent extra. resetPassword() checks the password length and submits both values to AVUser in
 * the background, with a ModifyPasswordResetCallback handling the outcome. The back link, the
 * finish button and the password field's text changes are handled by listener objects given this
 * activity.
 */
package com.dorbeza.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.util.DialogUtil;

public class ModifyPasswordActivity extends android.support.v4.app.FragmentActivity {

    EditText passwordEdit;

    TextView finishButton;

    ProgressDialog progressDialog;
    private String smsCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_password);

        // getStringExtra returns null when the extra is absent, and the value is passed on to the
        // reset call unchecked.
        smsCode = getIntent().getStringExtra("smsCode");

        passwordEdit = (EditText) findViewById(R.id.new_password);
        finishButton = (TextView) findViewById(R.id.finish_button);

        passwordEdit.addTextChangedListener(new ModifyPasswordWatcher(this));

        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(R.string.input_password);
        findViewById(R.id.back_layout).setOnClickListener(new ModifyPasswordBackListener(this));
        finishButton.setOnClickListener(new ModifyPasswordFinishListener(this));
    }

    final void resetPassword() {
        final String passwd = passwordEdit.getText().toString();
        // Valid lengths are 6 to 20 inclusive. For example, 7 characters passes and 21 fails with
        // passwd_size_error, with no network call.
        if (passwd.length() < 6 || passwd.length() > 20) {
            DialogUtil.showToast(R.string.passwd_size_error);
            return;
        }
        // One dialog per activity: it is created on the first attempt and re-shown,
        // non-cancelable, on later ones.
        if (progressDialog == null) {
            progressDialog = DialogUtil.showProgressDialog(this,
                R.string.connecting,
                false);
            progressDialog.setCancelable(false);
        } else {
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        AVUser.resetPasswordBySmsCodeInBackground(smsCode, passwd, new ModifyPasswordResetCallback(this));

    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("ModifyPasswordActivity");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("ModifyPasswordActivity");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

}
