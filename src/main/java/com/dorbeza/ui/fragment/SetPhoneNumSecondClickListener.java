/*
 * Debounced click listener created by the phone-number view binder; each accepted click goes
 * unchanged to SetPhoneNumFragment.onClick.
 */
package com.dorbeza.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SetPhoneNumSecondClickListener extends DebouncingOnClickListener {
    final SetPhoneNumFragment$$ViewBinder binder;
    final SetPhoneNumFragment fragment;

    SetPhoneNumSecondClickListener(SetPhoneNumFragment$$ViewBinder binder, SetPhoneNumFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        // Debouncing comes from the ButterKnife base class, so a fast double tap reaches the
        // fragment once.
        this.fragment.onClick(view);
    }
}
