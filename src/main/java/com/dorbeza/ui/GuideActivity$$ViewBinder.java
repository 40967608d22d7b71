/*
 * Looks up GuideActivity's pager and indicator row by resource id and assigns them to its fields.
 * findRequiredView fails if either view is absent. unbind clears both fields again.
 * ButterKnife.bind in GuideActivity.onCreate runs this binder.
 */
package com.dorbeza.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dorbeza.R;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_pages, "field 'mGuidePages'");
    target.mGuidePages = (ViewPager) finder.castView(view, R.id.guide_pages, "field 'mGuidePages'");
    view = finder.findRequiredView(source, R.id.guide_indicator_layout, "field 'mIndicatorLayout'");
    target.mIndicatorLayout = (LinearLayout) finder.castView(view, R.id.guide_indicator_layout, "field 'mIndicatorLayout'");
  }

  /**
   * Nulls both fields so the activity no longer holds references to its views.
   */
  @Override public void unbind(T target) {
    target.mGuidePages = null;
    target.mIndicatorLayout = null;
  }
}
