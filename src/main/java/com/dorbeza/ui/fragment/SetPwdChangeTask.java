/*
 * Background task that sets a new password on the current user, saves it and fetches the user
 * again, turning any failure into false. Back on the main thread it shows a toast for the outcome.
 * On success it either moves the register flow to its next step or finishes with RESULT_OK,
 * depending on the activity intent's data extra. The next-step button is enabled again in every
 * case.
 */
package com.dorbeza.ui.fragment;

import android.os.AsyncTask;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.dorbeza.FeelingApplication;
import com.dorbeza.R;
import com.dorbeza.ui.RegisterAndSetPwdActivity;
import com.dorbeza.util.DialogUtil;
import com.tencent.bugly.crashreport.CrashReport;

class SetPwdChangeTask extends AsyncTask<String, Void, Boolean> {
    final SetPwdFragment fragment;

    SetPwdChangeTask(SetPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Runs off the main thread because save and fetch block on the network.
        return changePassword(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        handlePasswordResult(result);
    }

    protected Boolean changePassword(String... params) {
        try {
            AVUser currentUser = AVUser.getCurrentUser();
            currentUser.setPassword(params[0]);
            currentUser.save();
            // The fetch refreshes the cached user after the save.
            AVUser.getCurrentUser().fetch();
            return true;
        } catch (AVException e) {
            CrashReport.putUserData(FeelingApplication.getAppContext(), "HttpErrorFrom", "changePassword");
            CrashReport.postCatchedException(e);
            return false;
        }
    }

    protected void handlePasswordResult(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            DialogUtil.showToast(R.string.add_password_success);
            // Extra 0 (also the default when it is missing) and 1 both go to the next step; 2
            // returns RESULT_OK and closes; any other value only shows the toast.
            switch (this.fragment.getActivity().getIntent().getIntExtra("data", 0)) {
                case 0:
                    ((RegisterAndSetPwdActivity) this.fragment.getActivity()).nextStep();
                    break;
                case 1:
                    ((RegisterAndSetPwdActivity) this.fragment.getActivity()).nextStep();
                    break;
                case 2:
                    this.fragment.getActivity().setResult(-1);
                    this.fragment.getActivity().finish();
                    break;
            }
        } else {
            DialogUtil.showToast(R.string.verifyFailed_7);
        }
        // Enabled in every outcome so the user can try again after a failure.
        this.fragment.mNextStepView.setEnabled(true);
    }
}
