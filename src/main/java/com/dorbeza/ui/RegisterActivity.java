/*
 * Runs the sign-up screen, collecting a phone number, password, SMS code and a terms checkbox.
 * submit() validates these in a fixed order before asking AVOSCloud to verify the SMS code for the
 * phone; RegisterVerifyCallback takes over from there. onCreate also renders the terms line as two
 * coloured spans. Button, checkbox, terms-text and link events are routed to listener objects that
 * each receive this activity. onActivityResult closes the screen with RESULT_OK when request 1
 * returns OK.
 */
package com.dorbeza.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVOSCloud;
import com.dorbeza.FeelingApplication;
import com.dorbeza.R;
import com.dorbeza.util.CodeCountdownTimer;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.StringUtils;

public class RegisterActivity extends android.support.v4.app.FragmentActivity {

    EditText phoneEdit;
    EditText passwordEdit;

    TextView loginLink;
    CodeCountdownTimer timer;
    EditText smsCodeEdit;
    TextView sendCodeButton;

    /**
     * Set to this activity in onCreate.
     */
    Context context;

    private CheckBox agreeCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        context = this;

        phoneEdit = (EditText) findViewById(R.id.register_phone);
        passwordEdit = (EditText) findViewById(R.id.register_password);
        loginLink = (TextView) findViewById(R.id.register_login_link);

        smsCodeEdit = (EditText) findViewById(R.id.register_sms_code);
        sendCodeButton = (TextView) findViewById(R.id.register_send_code);
        // Created with 60000, 1000 and the send-code button, as on the password-recovery screen;
        // it is not started in this class.
        timer = new CodeCountdownTimer(60000,
            1000,
            sendCodeButton);

        agreeCheckBox = (CheckBox) findViewById(R.id.agree_accept);

        TextView textView = (TextView) findViewById(R.id.protocol);

        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(R.string.register);
        findViewById(R.id.back_layout).setOnClickListener(new RegisterBackListener(this));

        // The terms text is the agree string followed by the protocol string. The agree string's
        // length marks where the first colour ends.
        SpannableString spantext = new SpannableString(getString(R.string.agree) + getString(R.string.register_protocol));

        // Two adjacent spans cover the whole text. If agree had 4 characters, [0,4) gets
        // text_high_normal and [4,end) gets text_normal_title. EXCLUSIVE_EXCLUSIVE keeps each span
        // from growing over text inserted at its edges.
        spantext.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_high_normal)),
            0,
            getString(R.string.agree).length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spantext.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_normal_title)),
            getString(R.string.agree).length(),
            spantext.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spantext);

        sendCodeButton.setOnClickListener(new RegisterSendCodeListener(this));
        agreeCheckBox.setOnCheckedChangeListener(new RegisterAgreeListener(this));
        textView.setOnClickListener(new RegisterProtocolListener(this));
        loginLink.setOnClickListener(new RegisterLoginListener(this));
    }

    public void submit() {
        // validate
        String phone = phoneEdit.getText().toString();
        // Checks stop at the first failure, so only one message is shown. They run in this order:
        // phone under 5 characters, password under 2, code under 2, unchecked terms, then phone
        // format and password range.
        if (phone.length() < 5) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        if (passwordEdit.getText().length() < 2) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (smsCodeEdit.getText().length() < 2) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!agreeCheckBox.isChecked()) {
            Toast.makeText(this, "请勾选用户使用条款", Toast.LENGTH_SHORT).show();
            return;
        }
        String password = passwordEdit.getText().toString();
        String smsCode = smsCodeEdit.getText().toString();

        if (!StringUtils.isValidPhone(phone)) {
            DialogUtil.showToast(R.string.invalid_phone);
            return;
        } else if (password.length() < 6 || password.length() > 20) {
            DialogUtil.showToast(R.string.passwd_size_error);
            return;
        }

        // Only the code and phone are sent from this method; the password is not passed to this
        // call.
        AVOSCloud.verifySMSCodeInBackground(smsCode,
            phone,
            new RegisterVerifyCallback(this));

    }

    /**
     * Returns true as soon as any network reported by the application context's
     * ConnectivityManager is CONNECTED. A missing service, a null array or no connected entry
     * gives false.
     */
    public boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivity = (ConnectivityManager) FeelingApplication.getAppContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a non-OK result, leaves this screen open. On success, the OK
        // result is forwarded to this activity's caller before finishing.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the start and resume calls in onResume under the same page name, so
        // analytics sees each visit open and close.
        com.umeng.analytics.MobclickAgent.onPageEnd("RegisterActivity");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("RegisterActivity");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

}
