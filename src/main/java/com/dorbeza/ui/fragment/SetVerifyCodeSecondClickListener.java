/*
 * Debounced click listener from the verify-code view binder; each accepted click passes the
 * clicked view as is to SetVerifyCodeFragment.onClick.
 */
package com.dorbeza.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SetVerifyCodeSecondClickListener extends DebouncingOnClickListener {
    final SetVerifyCodeFragment$$ViewBinder binder;
    final SetVerifyCodeFragment fragment;

    SetVerifyCodeSecondClickListener(SetVerifyCodeFragment$$ViewBinder binder, SetVerifyCodeFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        // The ButterKnife base class drops rapid repeats, so a quick double tap reaches the
        // fragment once.
        this.fragment.onClick(view);
    }
}
