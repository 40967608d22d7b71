/*
 * Hosts the phone-number sign-up and password-reset flow as a chain of fragments in one container.
 * The current step is the class of currentFragment: nextStep moves from phone number to
 * verification code, and then, by the stored "request_sms_type" value, either to
 * RegisterStepTwoActivity (1) or to the password fragment (2). From the password fragment it moves
 * on to the next activity. An int "data" extra of 2 or more skips straight to the password
 * fragment. requestSmsCode and goToLogin are further public entry points besides nextStep.
 */
package com.dorbeza.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.umeng.analytics.MobclickAgent;
import com.dorbeza.R;
import com.dorbeza.model.AvosUser;
import com.dorbeza.ui.fragment.SetPhoneNumFragment;
import com.dorbeza.ui.fragment.SetPwdFragment;
import com.dorbeza.ui.fragment.SetVerifyCodeFragment;
import com.dorbeza.util.CloudHelper;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.NetworkUtils;
import com.dorbeza.util.PreferenceFlags;
import com.dorbeza.util.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

public class RegisterAndSetPwdActivity extends FragmentActivity {
    /**
     * The fragment now shown; nextStep checks its class to decide the next step.
     */
    private Fragment currentFragment;

    /**
     * start and createIntent put the value under "data", which onCreate compares with 2.
     */
    public static void start(Context mContext, int data) {
        mContext.startActivity(createIntent(mContext, data));
    }

    public static Intent createIntent(Context context, int data) {
        Intent intent = new Intent(context, RegisterAndSetPwdActivity.class);
        intent.putExtra("data", data);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_fragmant);
        int data = getIntent().getIntExtra("data", 0);
        // Values below 2, including 0 when the extra is missing, begin at the phone-number step,
        // because nextStep sees currentFragment still null.
        if (data >= 2) {
            currentFragment = SetPwdFragment.newInstance(true);
            showFragment(currentFragment);
        } else {
            nextStep();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RegisterAndSetPwdActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RegisterAndSetPwdActivity");
        MobclickAgent.onPause(this);
    }

    protected void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(getContainerId(), fragment);
        // commitAllowingStateLoss allows the swap even after the activity's state was saved,
        // without throwing IllegalStateException. In that case the change may be lost if the
        // activity is later restored.
        ft.commitAllowingStateLoss();
    }

    protected int getContainerId() {
        return R.id.fragmentLayout;
    }

    public void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // With CLEAR_TOP, an existing LoginActivity in the task is brought forward and the
        // activities above it are closed; this screen finishes as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public void nextStep() {
        if (currentFragment == null) {
            currentFragment = new SetPhoneNumFragment();
            showFragment(currentFragment);
        } else if (currentFragment instanceof SetPhoneNumFragment) {
            currentFragment = new SetVerifyCodeFragment();
            showFragment(currentFragment);
        } else if (currentFragment instanceof SetVerifyCodeFragment) {
            // A type other than 1 or 2 matches no case, so the flow stays on the verification
            // step.
            int type = PrefsHelper.getInt2(getApplicationContext(), "request_sms_type", 0);
            switch (type) {
                case 1: // 注册
                    Intent registerIntent = new Intent(this, RegisterStepTwoActivity.class);
                    // The user is built from the phone number and temporary password saved in
                    // preferences (null if either key is missing), with the phone number also used
                    // as the username.
                    AvosUser user = new AvosUser();
                    String username = PrefsHelper.getString2(this, "current_account_phone", null);
                    String password = PrefsHelper.getString2(this, "current_account_temp_password", null);
                    user.setUsername(username);
                    user.setPhoneNumber(username);
                    user.setPassword(password);
                    registerIntent.putExtra("AvosUser", user);
                    // Step two's result goes to whoever started this screen (login closes on it).
                    registerIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    startActivity(registerIntent);
                    finish();
                    break;
                case 2:
                    currentFragment = SetPwdFragment.newInstance(false);
                    showFragment(currentFragment);
                    break;
            }
        } else if (currentFragment instanceof SetPwdFragment) {
            // Unlike the step before, every type ends in finish(). An unknown type therefore
            // closes the screen without opening another.
            int type = PrefsHelper.getInt2(getApplicationContext(), "request_sms_type", 0);
            Intent intent = null;
            switch (type) {
                case 1:
                    // When consumeFirstRun returns true, PaperPlaneActivity opens with firstLogin
                    // set and the caller receives RESULT_OK. Otherwise MainActivity opens.
                    if (PreferenceFlags.consumeFirstRun("is_PaperPlaneActivity_showed_after_set_pwd")) {
                        intent = new Intent(this, PaperPlaneActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("firstLogin", true);
                        setResult(Activity.RESULT_OK);
                        startActivity(intent);
                    } else {
                        intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                    }
                    break;
                case 2:
                    intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    break;
            }
            finish();
        }
    }

    public void requestSmsCode(String number) {
        // Without a connection, no request is made and only a toast appears. The number goes both
        // to the cloud function and to the callback.
        if (NetworkUtils.isNetworkConnected()) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("mobilePhoneNumber", number);
            CloudHelper.callCloudFunctionInBackground("requestSMSCode", params, new SmsCodeRequestCallback(this, number));
        } else {
            DialogUtil.showToast(R.string.badNetwork);
        }
    }
}
