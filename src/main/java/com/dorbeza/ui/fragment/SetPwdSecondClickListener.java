/*
 * Second debounced click listener from the set-password view binder, forwarding the clicked view
 * as is to SetPwdFragment.onClick.
 */
package com.dorbeza.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SetPwdSecondClickListener extends DebouncingOnClickListener {
    final SetPwdFragment$$ViewBinder binder;
    final SetPwdFragment fragment;

    SetPwdSecondClickListener(SetPwdFragment$$ViewBinder binder, SetPwdFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        // Rapid repeat taps are dropped by DebouncingOnClickListener before this runs.
        this.fragment.onClick(view);
    }
}
