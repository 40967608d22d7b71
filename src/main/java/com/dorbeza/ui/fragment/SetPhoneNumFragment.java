/*
 * First step of the phone sign-up and login flow: the user enters a phone number, and Next stores
 * it in preferences, asks the hosting activity to request an SMS code and then advances. The terms
 * checkbox toggles whether Next is enabled. onClick casts getActivity() to
 * RegisterAndSetPwdActivity, so the fragment must be hosted by that activity. onActivityCreated
 * picks the login or register variant from the launching intent and prefills the last stored
 * number, and onResume and onPause mark the page for analytics.
 */
package com.dorbeza.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.dorbeza.R;
import com.dorbeza.ui.ClauseActivity;
import com.dorbeza.ui.RegisterAndSetPwdActivity;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.NetworkUtils;
import com.dorbeza.util.PrefsHelper;
import com.dorbeza.util.StringUtils;

public class SetPhoneNumFragment extends Fragment {

    @Bind(R.id.actionbar_title) TextView mTitleView;
    @Bind(R.id.register_phone) EditText mPhoneView;
    @Bind(R.id.register_clause) TextView mClauseView;
    @Bind(R.id.register_action_next) TextView mNextStepView;
    @Bind(R.id.register_clause_layout) LinearLayout mClauseLayout;
    @Bind(R.id.login_register) TextView mLoginView;

    @OnCheckedChanged(R.id.deal_checkbox)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Enabled state and color change together, so an unticked box leaves Next both disabled
        // and gray.
        mNextStepView.setEnabled(isChecked);
        if (isChecked) mNextStepView.setBackgroundResource(R.drawable.green_btn_selector);
        else mNextStepView.setBackgroundResource(R.drawable.gray_btn_selector);
    }

    @OnClick({R.id.actionbar_back, R.id.register_action_next, R.id.register_clause, R.id.login_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_back:
                getActivity().onBackPressed();
                break;

            case R.id.register_action_next:
                // Each failing check ends in break, which skips nextStep, so the flow advances
                // only after a valid number was saved and the code was requested.
                if (NetworkUtils.isNetworkConnected()) {
                    String phone = mPhoneView.getText().toString();
                    if (StringUtils.isValidPhone(phone)) {
                        // The number is saved under current_account_phone before the request;
                        // SetVerifyCodeFragment reads the same key to learn which phone the code
                        // went to, and onActivityCreated reads it to prefill the field.
                        PrefsHelper.putString2(getContext(), "current_account_phone", phone);
                        ((RegisterAndSetPwdActivity) getActivity()).requestSmsCode(phone);
                    } else if (StringUtils.isUnsupportedPhone(phone)) {
                        // A number that fails isValidPhone gets the more specific not-supported
                        // message when isUnsupportedPhone matches it, otherwise the generic phone
                        // error; both appear on the field and as a toast.
                        mPhoneView.setError(getString(R.string.register_not_support));
                        DialogUtil.showToast(R.string.register_not_support);

                        break;
                    } else {
                        mPhoneView.setError(getString(R.string.login_error_phone));
                        DialogUtil.showToast(R.string.login_error_phone);

                        break;
                    }
                } else {
                    DialogUtil.showToast(R.string.badNetwork);
                    break;
                }
                ((RegisterAndSetPwdActivity) getActivity()).nextStep();
                break;

            case R.id.register_clause:
                startActivity(new Intent(getActivity(), ClauseActivity.class));
                break;

            case R.id.login_register:
                    ((RegisterAndSetPwdActivity) getActivity()).goToLogin();
                    break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_phone_number, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing data extra defaults to 0, which takes the register branch.
        int from=getActivity().getIntent().getIntExtra("data",0);
        // 1: opened from the login screen
        if (from==1) {
            // Opened from login, the terms row and the link back to login are both hidden.
            mClauseLayout.setVisibility(View.GONE);
            mLoginView.setVisibility(View.GONE);
            mTitleView.setText(R.string.guide_login);
        } else {
            mTitleView.setText(R.string.guide_register);
            // The clause text comes from an HTML string resource, so it is parsed with
            // Html.fromHtml to keep its markup.
            mClauseView.setText(Html.fromHtml(getString(R.string.register_clause_html)));
        }
        // The default is an empty string, so a first visit shows an empty field.
        String phone = PrefsHelper.getString2(getContext(), "current_account_phone", "");
        mPhoneView.setText(phone);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SetPhoneNumFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SetPhoneNumFragment");
    }
}
