/*
 * Forwards each click that passes the debouncing base class to ExpressionActivity.onClick with the
 * clicked view; the stored binder is never read.
 */
package com.dorbeza.ui.facepp;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ExpressionClickListener extends DebouncingOnClickListener {
  final ExpressionActivity$$ViewBinder viewBinder;

  final ExpressionActivity target;

  ExpressionClickListener(ExpressionActivity$$ViewBinder viewBinder,
      ExpressionActivity target) {
    this.viewBinder = viewBinder;
    this.target = target;
  }

  @Override public void doClick(View p0) {
    this.target.onClick(p0);
  }
}
