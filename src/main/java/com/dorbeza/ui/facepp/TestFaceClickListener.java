/*
 * Debounced click listener that calls TestFaceActivity's no-argument onClick(), so any bound view
 * triggers the same action; rapid repeat clicks are filtered by the Butter Knife base class.
 */
package com.dorbeza.ui.facepp;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TestFaceClickListener extends DebouncingOnClickListener {
    final TestFaceActivity$$ViewBinder binder;
    final TestFaceActivity activity;

    TestFaceClickListener(TestFaceActivity$$ViewBinder testFaceActivity_ViewBinder, TestFaceActivity testFaceActivity) {
        this.binder = testFaceActivity_ViewBinder;
        this.activity = testFaceActivity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick();
    }
}
