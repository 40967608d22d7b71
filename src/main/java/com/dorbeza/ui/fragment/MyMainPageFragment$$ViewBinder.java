/*
 * Looks up each of MyMainPageFragment's eight bound views by id inside the given source. It casts
 * each one to the field's declared type and stores it in that field, and unbind sets all eight
 * back to null. findRequiredView fails with a message naming the field when an id is absent, so
 * the inflated layout must contain every one of these ids.
 */
package com.dorbeza.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorbeza.R;
import com.dorbeza.widget.AutoLineLayout;

public class MyMainPageFragment$$ViewBinder<T extends com.dorbeza.ui.fragment.MyMainPageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines handles one field. The lookups do not depend on one another, so their
    // order does not change the result.
    view = finder.findRequiredView(source, R.id.main_page_school, "field 'schoolView'");
    target.schoolView = finder.<TextView>castView(view, R.id.main_page_school, "field 'schoolView'");
    view = finder.findRequiredView(source, R.id.main_page_distance, "field 'distanceView'");
    target.distanceView = finder.<TextView>castView(view, R.id.main_page_distance, "field 'distanceView'");
    view = finder.findRequiredView(source, R.id.main_page_intro, "field 'introView'");
    target.introView = finder.<TextView>castView(view, R.id.main_page_intro, "field 'introView'");
    view = finder.findRequiredView(source, R.id.ll_left, "field 'll_left'");
    target.ll_left = finder.<LinearLayout>castView(view, R.id.ll_left, "field 'll_left'");
    view = finder.findRequiredView(source, R.id.ll_right, "field 'll_right'");
    target.ll_right = finder.<LinearLayout>castView(view, R.id.ll_right, "field 'll_right'");
    view = finder.findRequiredView(source, R.id.main_page_tags, "field 'autoLineLayout'");
    target.autoLineLayout = finder.<AutoLineLayout>castView(view, R.id.main_page_tags, "field 'autoLineLayout'");
    view = finder.findRequiredView(source, R.id.school_layout_id, "field 'mGradeLayout'");
    target.mGradeLayout = finder.<LinearLayout>castView(view, R.id.school_layout_id, "field 'mGradeLayout'");
    view = finder.findRequiredView(source, R.id.main_page_content_scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.<ScrollView>castView(view, R.id.main_page_content_scroll_view, "field 'mScrollView'");
  }

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroyView, so no field keeps a view
   * from the destroyed hierarchy.
   */
  @Override public void unbind(T target) {
    target.schoolView = null;
    target.distanceView = null;
    target.introView = null;
    target.ll_left = null;
    target.ll_right = null;
    target.autoLineLayout = null;
    target.mGradeLayout = null;
    target.mScrollView = null;
  }
}
