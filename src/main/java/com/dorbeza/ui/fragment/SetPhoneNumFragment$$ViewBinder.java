/*
 * Wires SetPhoneNumFragment to its inflated layout. bind looks up each required view by id, casts
 * it into the matching field of the target, and attaches listeners that forward to the fragment.
 * Four views send clicks to the fragment's single onClick, which tells them apart by view id,
 * while the checkbox goes to onCheckedChanged. unbind nulls the six fields that bind filled; the
 * listeners stay attached to the views.
 */
package com.dorbeza.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dorbeza.R;

public class SetPhoneNumFragment$$ViewBinder<T extends SetPhoneNumFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.actionbar_title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.register_phone, "field 'mPhoneView'");
    target.mPhoneView = finder.castView(view, R.id.register_phone, "field 'mPhoneView'");
    view = finder.findRequiredView(source, R.id.register_clause, "field 'mClauseView' and method 'onClick'");
    target.mClauseView = finder.castView(view, R.id.register_clause, "field 'mClauseView'");
    // Butter Knife's DebouncingOnClickListener collapses rapid repeated taps, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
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
    view = finder.findRequiredView(source, R.id.register_clause_layout, "field 'mClauseLayout'");
    target.mClauseLayout = finder.castView(view, R.id.register_clause_layout, "field 'mClauseLayout'");
    view = finder.findRequiredView(source, R.id.login_register, "field 'mLoginView' and method 'onClick'");
    target.mLoginView = finder.castView(view, R.id.login_register, "field 'mLoginView'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The checkbox has no field; it is cast to CompoundButton only to attach the checked-change
    // listener, so the layout must hold a CompoundButton at this id.
    view = finder.findRequiredView(source, R.id.deal_checkbox, "method 'onCheckedChanged'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          android.widget.CompoundButton p0,
          boolean p1
        ) {
          target.onCheckedChanged(p0, p1);
        }
      });
    // The back button also has only a listener, so unbind has nothing to clear for it or for the
    // checkbox.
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
    target.mPhoneView = null;
    target.mClauseView = null;
    target.mNextStepView = null;
    target.mClauseLayout = null;
    target.mLoginView = null;
  }
}
