/*
 * Wires up ExpressionActivity's views. bind looks up the title view and stores it in mTitle, then
 * gives the back layout and the upload button listener objects built from this binder and the
 * target. Each lookup is required.
 */
package com.dorbeza.ui.facepp;

import android.view.View;

import butterknife.ButterKnife;

import com.dorbeza.R;

public class ExpressionActivity$$ViewBinder<T extends com.dorbeza.ui.facepp.ExpressionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.actionbar_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.actionbar_back_layout, "method 'onClick'");
    view.setOnClickListener(new ExpressionClickListener(this, target));
    view = finder.findRequiredView(source, R.id.upload_photo, "method 'onClick'");
    view.setOnClickListener(new ExpressionDebounceClickListener(this, target));
  }

  /**
   * Only mTitle is cleared; the listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
  }
}
