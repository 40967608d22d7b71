/*
 * Debounced click listener that calls the share activity's no-argument onClick(), so every bound
 * view runs the same action and the clicked view is not looked at; the Butter Knife base class
 * filters rapid repeat clicks.
 */
package com.dorbeza.ui.facepp;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShareExpressionClickListener extends DebouncingOnClickListener {
    final ShareExpressionActivity$$ViewBinder binder;
    final ShareExpressionActivity activity;

    ShareExpressionClickListener(ShareExpressionActivity$$ViewBinder shareExpressionActivity_ViewBinder, ShareExpressionActivity shareExpressionActivity) {
        this.binder = shareExpressionActivity_ViewBinder;
        this.activity = shareExpressionActivity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick();
    }
}
