/*
 * Binds SetPwdFragment to its layout: bind looks up five required views by id, stores them in the
 * fragment's fields, and sends clicks on the back view and the Next view to the fragment's single
 * onClick. unbind nulls the same five fields.
 */
package com.dorbeza.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dorbeza.R;

public class SetPwdFragment$$ViewBinder<T extends SetPwdFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.actionbar_back, "field 'mBackView' and method 'onClick'");
    target.mBackView = finder.castView(view, R.id.actionbar_back, "field 'mBackView'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.actionbar_title, "field 'mTitleView'");
    // The stub is bound as a ViewStub so the fragment can still choose its layout resource and
    // inflate it later.
    view = finder.findRequiredView(source, R.id.actionbar_stub, "field 'mStubView'");
    target.mStubView = finder.castView(view, R.id.actionbar_stub, "field 'mStubView'");
    view = finder.findRequiredView(source, R.id.register_pwd, "field 'mPasswordView'");
    target.mPasswordView = finder.castView(view, R.id.register_pwd, "field 'mPasswordView'");
    view = finder.findRequiredView(source, R.id.register_action_next, "field 'mNextStepView' and method 'onClick'");
    target.mNextStepView = finder.castView(view, R.id.register_action_next, "field 'mNextStepView'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.mBackView = null;
    target.mTitleView = null;
    target.mStubView = null;
    target.mPasswordView = null;
    target.mNextStepView = null;
  }
}
