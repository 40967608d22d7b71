/*
 * Login screen that takes a phone number and password and signs in with AVUser. The two text
 * watchers keep the login button disabled until both fields have text. One LoginClickListener
 * serves the login, register and password-recovery views. checkNetworkAndLogin asks LocationHelper
 * for a location only when a network is connected. login hides the keyboard, checks the phone
 * format and a password length of 6 to 20, then logs in behind a progress dialog. On the first
 * resume, a stored "relogin" flag posts a relogin dialog.
 */
package com.dorbeza.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVUser;
import com.dorbeza.FeelingApplication;
import com.dorbeza.R;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.LocationHelper;
import com.dorbeza.util.PrefsHelper;
import com.dorbeza.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends Activity {

    private EditText phoneEdit;
    private EditText passwordEdit;
    private TextView loginButton;
    private Context context;
    /**
     * One instance is shared by the login, register and password-recovery views.
     */
    private View.OnClickListener clickListener = new LoginClickListener(this);
    /**
     * Keeps the "relogin" preference from being read on every onResume. It is read only the first
     * time this screen resumes.
     */
    private boolean reloginChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        phoneEdit = (EditText) findViewById(R.id.login_phone);
        passwordEdit = (EditText) findViewById(R.id.login_pwd);
        loginButton = (TextView) findViewById(R.id.login_finish);
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.login_title);
        findViewById(R.id.actionbar_back_layout).setVisibility(View.GONE);

        phoneEdit.addTextChangedListener(new PhoneWatcher());
        passwordEdit.addTextChangedListener(new PasswordWatcher());

        loginButton.setOnClickListener(clickListener);
        findViewById(R.id.login_register).setOnClickListener(clickListener);
        findViewById(R.id.login_get_pwd).setOnClickListener(clickListener);

        // The Handler is created on the main thread during onCreate, so LoginCheckRunnable runs
        // there 800 ms later.
        new Handler().postDelayed(new LoginCheckRunnable(this), 800L);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("LoginActivity");
        MobclickAgent.onResume(this);
        if (!reloginChecked) {
            reloginChecked = true;

            boolean open = PrefsHelper.getBoolean2(this, "relogin", false);
            if (open) {
                // Posting to the button's queue defers the dialog until the view is attached and
                // the first layout has run.
                loginButton.post(new ReLoginDialogRunnable(this));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("LoginActivity");
        MobclickAgent.onPause(this);
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    private class PhoneWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Every edit re-evaluates the button. An empty phone always disables it, and text
            // enables it only if the password is also non-empty. PasswordWatcher mirrors this with
            // the fields swapped.
            if (TextUtils.isEmpty(charSequence)) {
                loginButton.setEnabled(false);
            } else if (passwordEdit.getText().length() > 0) {
                loginButton.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }


    private class PasswordWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (TextUtils.isEmpty(charSequence)) {
                loginButton.setEnabled(false);
            } else if (phoneEdit.getText().length() > 0) {
                loginButton.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }


    final void checkNetworkAndLogin() {
        if (isNetworkAvailable(this)) {
            // When no network is connected, only a toast is shown and no location is requested.
            // Otherwise the next step is handed to LoginLocationListener.
            LocationHelper.getInstance().requestLocation(new LoginLocationListener(this));
        } else {
            Toast.makeText(FeelingApplication.getAppContext(), "你的网络不给力啊", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 returning RESULT_OK closes this screen. Other results leave it open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }

    //登录操作
    final void login() {
        // Drops focus and hides the keyboard only when one of the two fields currently has focus.
        boolean clear = phoneEdit.hasFocus() || passwordEdit.hasFocus();
        if (clear) {
            passwordEdit.clearFocus();
            phoneEdit.clearFocus();
            DialogUtil.hideKeyboard(passwordEdit);
            DialogUtil.hideKeyboard(phoneEdit);
        }

        final String phone = phoneEdit.getText().toString();
        final String pwd = passwordEdit.getText().toString();

        if (!StringUtils.isValidPhone(phone)) {
            DialogUtil.showToast(R.string.login_error_phone);
        } else if (pwd.length() < 6 || pwd.length() > 20) {
            DialogUtil.showToast(R.string.login_error_password_length);
        } else {
            // LoginCallback receives the dialog together with the credentials, because the dialog
            // is still showing when this method returns.
            final ProgressDialog dialog = DialogUtil.showProgressDialog(this, R.string.login_process, false);
            AVUser.logInInBackground(phone, pwd, new LoginCallback(this, dialog, phone, pwd));
        }
    }

    /**
     * Queries the application context's ConnectivityManager. Returns true as soon as any listed
     * network is CONNECTED, and false when the service or the list is missing or when nothing is
     * connected.
     */
    public boolean isNetworkAvailable(Activity activity) {
        Context context = FeelingApplication.getAppContext();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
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
}
