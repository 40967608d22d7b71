/*
 * SMS-code step of the flow: it reads the phone number that SetPhoneNumFragment stored, runs a
 * 60-second resend countdown on the get-code button, and lets the user type the code. Next either
 * calls the verifySMSCode cloud function or logs in with the code, depending on the
 * request_sms_type preference, and passes this fragment to the callback objects that receive the
 * result. signUp, which creates the account with a random password, is package-private and is not
 * called from this class. onDestroyView closes the progress dialog and cancels the timer.
 */
package com.dorbeza.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.ui.RegisterAndSetPwdActivity;
import com.dorbeza.util.CloudHelper;
import com.dorbeza.util.CodeCountdownTimer;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.NetworkUtils;
import com.dorbeza.util.PrefsHelper;
import com.dorbeza.util.StringUtils;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class SetVerifyCodeFragment extends Fragment {

    @Bind(R.id.actionbar_title) TextView mTitleView;
    @Bind(R.id.register_code) EditText mCodeInputView;
    @Bind(R.id.register_get_code) TextView mGetCodeView;
    @Bind(R.id.register_code_hint) TextView mHintView;
    @Bind(R.id.verify_action_next) TextView mNextStepView;

    /**
     * Rewritten by afterTextChanged on every edit, so it mirrors the field's text; it stays null
     * until the first edit.
     */
    String smsCode;
    String phoneNumber;
    /**
     * Generated in onActivityCreated and used by signUp as the new account's password.
     */
    String password;
    /**
     * Holds the last dialog shown; the phone and empty-code exits and the unknown-type case
     * dismiss it directly.
     */
    ProgressDialog progressDialog;
    private CodeCountdownTimer countDownTimer;

    @OnClick({R.id.actionbar_back, R.id.register_get_code, R.id.verify_action_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_back:
                getActivity().onBackPressed();
                break;

            case R.id.register_get_code:
                ((RegisterAndSetPwdActivity) getActivity()).requestSmsCode(phoneNumber);
                // Resend asks the host for a new code for the same number, switches the hint to
                // its again wording, grays both buttons and restarts the countdown; Next stays
                // disabled until the code field changes again.
                mHintView.setText(Html.fromHtml(String.format(getString(R.string.register_hint_again_html), phoneNumber)));

                mGetCodeView.setEnabled(false);
                mGetCodeView.setBackgroundResource(R.drawable.gray_btn_selector);

                mNextStepView.setEnabled(false);
                mNextStepView.setBackgroundResource(R.drawable.gray_btn_selector);

                countDownTimer.start();
                break;

            case R.id.verify_action_next:
                // A missing or invalid stored number can't be fixed on this screen, so the user is
                // sent back to login.
                if (phoneNumber == null || !StringUtils.isValidPhone(phoneNumber)) {
                    DialogUtil.showToast(R.string.login_error_phone);
                    DialogUtil.dismissSafely(progressDialog);

                    ((RegisterAndSetPwdActivity) getActivity()).goToLogin();
                    break;
                }
                if (StringUtils.isEmpty(smsCode)) {
                    DialogUtil.showToast(R.string.login_error_sms_code);
                    mCodeInputView.setError(getString(R.string.login_error_sms_code));
                    DialogUtil.dismissSafely(progressDialog);
                    break;
                }
                if (NetworkUtils.isNetworkConnected()) {
                    progressDialog = DialogUtil.showProgressDialog(getContext(), R.string.verifying, true);
                    // The type defaults to 0 when it was never stored, which falls to the default
                    // case; that case dismisses the dialog just opened because no callback will.
                    int type = PrefsHelper.getInt2(getContext(), "request_sms_type", 0);
                    // 1: verify the code and sign up, 2: log in with the code
                    switch (type) {
                        case 1:
                            verifySmsCode();
                            break;
                        case 2:
                            loginBySmsCode();
                            break;
                        default:
                            DialogUtil.dismissSafely(progressDialog);
                            break;
                    }
                } else {
                    DialogUtil.showToast(R.string.badNetwork);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_verification, container, false);
        ButterKnife.bind(this, root);
        // The null default, rather than an empty string, lets this check detect a number that was
        // never saved.
        phoneNumber = PrefsHelper.getString2(getContext(), "current_account_phone", null);
        if (phoneNumber == null) {
            ((RegisterAndSetPwdActivity) getActivity()).goToLogin();
        }

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTitleView.setText(R.string.register_input_code);
        mNextStepView.setEnabled(false);
        mNextStepView.setBackgroundResource(R.drawable.gray_btn_selector);
        mCodeInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mNextStepView.setEnabled(!StringUtils.isEmpty(s));
                if (s.length() > 0) {
                    mNextStepView.setBackgroundResource(R.drawable.green_btn_selector);
                } else {
                    mNextStepView.setBackgroundResource(R.drawable.gray_btn_selector);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                smsCode = s.toString();
            }
        });

        mCodeInputView.requestFocus();
        password = generatePassword();

        // 60000 ms in 1000 ms ticks gives a 60-second countdown in one-second steps, handed the
        // get-code button.
        countDownTimer = new CodeCountdownTimer(60000L, 1000L, mGetCodeView);
        mHintView.setText(Html.fromHtml(String.format(getString(R.string.register_hint_html), phoneNumber)));
        countDownTimer.start();

        // The get-code button starts disabled because the previous step has just requested a code.
        mGetCodeView.setEnabled(false);
        mGetCodeView.setBackgroundResource(R.drawable.gray_btn_selector);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SetVerifyCodeFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SetVerifyCodeFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog and the countdown are tied to this screen's views, so both are closed when
        // those views are torn down.
        DialogUtil.dismissSafely(progressDialog);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Success and failure are handled by SetVerifyCodeLoginCallback, which receives this fragment.
     */
    private void loginBySmsCode() {
        AVUser.loginBySMSCodeInBackground(phoneNumber, smsCode, new SetVerifyCodeLoginCallback(this));
    }

    final void signUp() {
        AVUser user = new AVUser();

        // The phone number serves as both mobile number and username, paired with the generated
        // password.
        user.setMobilePhoneNumber(phoneNumber);
        user.setUsername(phoneNumber);
        user.setPassword(password);
        user.put("status", 0);

        user.signUpInBackground(new SetVerifyCodeSignUpCallback(this));
    }

    public void verifySmsCode() {
        Map<String, Object> param = new HashMap<>();
        // The cloud function gets the phone and the typed code under mobilePhoneNumber and
        // SMSCode, and reports to SetVerifyCodeVerifyCallback.
        param.put("mobilePhoneNumber", phoneNumber);
        param.put("SMSCode", smsCode);
        CloudHelper.callCloudFunctionInBackground("verifySMSCode", param, new SetVerifyCodeVerifyCallback(this));
    }

    // Random password for the account created on SMS sign-up
    private String generatePassword() {
        // SecureRandom fills 24 bytes, which Base64 encodes into 32 characters.
        Random random = new SecureRandom();
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
}
