/*
 * Debounced click listener built by the set-password view binder; it passes the clicked view
 * unchanged to SetPwdFragment.onClick.
 */
package com.dorbeza.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SetPwdFirstClickListener extends DebouncingOnClickListener {
    final SetPwdFragment$$ViewBinder binder;
    final SetPwdFragment fragment;

    SetPwdFirstClickListener(SetPwdFragment$$ViewBinder binder, SetPwdFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        // The ButterKnife base class filters out rapid repeat taps before this call.
        this.fragment.onClick(view);
    }
}
