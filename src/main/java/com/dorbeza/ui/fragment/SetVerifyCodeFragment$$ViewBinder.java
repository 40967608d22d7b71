/*
 * Binds SetVerifyCodeFragment to its layout: bind looks up six required views by id, stores five
 * of them in the fragment's fields, and sends clicks on get-code, Next and back to the fragment's
 * single onClick, which switches on the view id. unbind nulls the five fields.
 */
package com.dorbeza.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dorbeza.R;

public class SetVerifyCodeFragment$$ViewBinder<T extends SetVerifyCodeFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.actionbar_title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.register_get_code, "field 'mGetCodeView' and method 'onClick'");
    target.mGetCodeView = finder.castView(view, R.id.register_get_code, "field 'mGetCodeView'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.register_code_hint, "field 'mHintView'");
    target.mHintView = finder.castView(view, R.id.register_code_hint, "field 'mHintView'");
    view = finder.findRequiredView(source, R.id.register_code, "field 'mCodeInputView'");
    target.mCodeInputView = finder.castView(view, R.id.register_code, "field 'mCodeInputView'");
    view = finder.findRequiredView(source, R.id.verify_action_next, "field 'mNextStepView' and method 'onClick'");
    target.mNextStepView = finder.castView(view, R.id.verify_action_next, "field 'mNextStepView'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The back view gets only a listener, so it has no field and nothing to clear in unbind.
    view = finder.findRequiredView(source, R.id.actionbar_back, "method 'onClick'");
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
    target.mTitleView = null;
    target.mGetCodeView = null;
    target.mHintView = null;
    target.mCodeInputView = null;
    target.mNextStepView = null;
  }
}
