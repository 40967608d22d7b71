/*
 * Click listener that moves the register flow to its next step without running SetPwdChangeTask.
 * The host activity must be a RegisterAndSetPwdActivity, or the cast fails.
 */
package com.dorbeza.ui.fragment;

import android.view.View;

import com.dorbeza.ui.RegisterAndSetPwdActivity;

class SetPwdNextClickListener implements View.OnClickListener {
    final SetPwdFragment fragment;

    SetPwdNextClickListener(SetPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((RegisterAndSetPwdActivity) this.fragment.getActivity()).nextStep();
    }
}
