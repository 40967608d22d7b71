/*
 * Password step of the sign-up flow: the user types a password, and Next, when the network is up,
 * hands it to SetPwdChangeTask. A boolean argument set through newInstance chooses between a
 * set-password screen with a back button and a register screen that hides back and adds a skip
 * view calling the host's nextStep. Two text watchers on the field drive the Next button. When no
 * AVUser is logged in, onCreateView opens LoginActivity and returns no view, and onActivityCreated
 * then stops early.
 */
package com.dorbeza.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.ui.LoginActivity;
import com.dorbeza.ui.RegisterAndSetPwdActivity;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.NetworkUtils;
import com.dorbeza.util.StringUtils;

public class SetPwdFragment extends Fragment {

    @Bind(R.id.actionbar_back) ImageView mBackView;
    @Bind(R.id.actionbar_title) TextView mTitleView;
    @Bind(R.id.actionbar_stub) ViewStub mStubView;
    @Bind(R.id.register_pwd) EditText mPasswordView;
    @Bind(R.id.register_action_next) TextView mNextStepView;
    /**
     * Read from the arguments in onCreateView; true means the back button is shown and no skip
     * view is added.
     */
    private boolean notShowJumpOver = false;

    @OnClick({R.id.actionbar_back, R.id.register_action_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_back:
                getActivity().onBackPressed();
                break;

            case R.id.register_action_next:
                if (NetworkUtils.isNetworkConnected()) {
                    submitPassword();
                } else {
                    DialogUtil.showToast(R.string.badNetwork);
                }
                break;
        }
    }

    /**
     * The flag goes into the arguments bundle rather than a field, so it survives the framework
     * recreating the fragment.
     */
    public static SetPwdFragment newInstance(boolean not_show_jump_over_flag) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("not_show_jump_over_flag", not_show_jump_over_flag);

        SetPwdFragment fragment = new SetPwdFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a current user no view is inflated and no fields are bound, which is why
        // onActivityCreated checks getView first.
        if (AVUser.getCurrentUser() == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return null;
        }

        View root = inflater.inflate(R.layout.fragment_set_pwd, container, false);
        ButterKnife.bind(this, root);
        // getArguments() is dereferenced here, so the fragment needs arguments, as newInstance
        // provides.
        notShowJumpOver = getArguments().getBoolean("not_show_jump_over_flag", false);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Handles the no-user path from onCreateView, where every bound field is still null.
        if (getView() == null) {
            return;
        }

        if (notShowJumpOver) {
            mBackView.setVisibility(View.VISIBLE);
            mTitleView.setText(R.string.set_password);
        } else {
            mBackView.setVisibility(View.GONE);
            mTitleView.setText(R.string.register_input_password);
            // Only this branch inflates the stub, so the skip view exists only in register mode.
            mStubView.setLayoutResource(R.layout.stub_jump_over);
            mStubView.inflate().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((RegisterAndSetPwdActivity) getActivity()).nextStep();
                }
            });
        }

        mPasswordView.requestFocus();
        mPasswordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button follows the input: enabled and green only while the field is
                // non-empty; SetPwdPasswordWatcher then also needs 6 to 20 characters.
                mNextStepView.setEnabled(!StringUtils.isEmpty(s));
                if (s.length() > 0) {
                    mNextStepView.setBackgroundResource(R.drawable.green_btn_selector);
                } else {
                    mNextStepView.setBackgroundResource(R.drawable.gray_btn_selector);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Both watchers act on the same field; the anonymous one was added first and so runs first
        // on each change.
        mPasswordView.addTextChangedListener(new SetPwdPasswordWatcher(this));

        // Next starts disabled and gray because the field is empty until the user types.
        mNextStepView.setEnabled(false);
        mNextStepView.setBackgroundResource(R.drawable.gray_btn_selector);
    }

    private void submitPassword() {
        // Disabling before the task starts keeps a second tap from launching another one; a later
        // edit re-enables it through the text watcher.
        mNextStepView.setEnabled(false);
        String password = mPasswordView.getText().toString();
        new SetPwdChangeTask(this).execute(password);
    }
}
