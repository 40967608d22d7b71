/*
 * Connects MessageFragmentContainer's mTabLayout field to the TextTab with id actionbar_tab_layout
 * in the inflated view. On unbind it clears the field so the fragment no longer holds that view.
 */
package com.dorbeza.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dorbeza.R;
import com.dorbeza.widget.TextTab;

public class MessageFragmentContainer$$ViewBinder<T extends com.dorbeza.ui.fragment.MessageFragmentContainer> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming mTabLayout when the layout has no view with
    // this id.
    view = finder.findRequiredView(source, R.id.actionbar_tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.<TextTab>castView(view, R.id.actionbar_tab_layout, "field 'mTabLayout'");
  }

  @Override public void unbind(T target) {
    target.mTabLayout = null;
  }
}
