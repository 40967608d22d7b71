/*
 * Copies views out of an inflated layout into the matching fields of a MainPageFragment, and
 * clears them again. bind looks up each of the nine views by resource id in the given source,
 * casts it to the field's type and assigns it. unbind sets the same nine fields back to null, so
 * the fragment stops holding views once its layout is gone. bind must run before any of these
 * fields is read.
 */
package com.dorbeza.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorbeza.R;
import com.dorbeza.widget.AutoLineLayout;

public class MainPageFragment$$ViewBinder<T extends com.dorbeza.ui.fragment.MainPageFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: ButterKnife's finder fails with the quoted field description if an
   * id is missing from the source or has the wrong view type, so the layout must contain all nine
   * ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_page_school, "field 'schoolView'");
    target.schoolView = finder.castView(view, R.id.main_page_school, "field 'schoolView'");
    view = finder.findRequiredView(source, R.id.main_page_distance, "field 'distanceView'");
    target.distanceView = finder.castView(view, R.id.main_page_distance, "field 'distanceView'");
    view = finder.findRequiredView(source, R.id.main_page_intro, "field 'introView'");
    target.introView = finder.castView(view, R.id.main_page_intro, "field 'introView'");
    view = finder.findRequiredView(source, R.id.ll_left, "field 'll_left'");
    target.ll_left = finder.castView(view, R.id.ll_left, "field 'll_left'");
    view = finder.findRequiredView(source, R.id.ll_right, "field 'll_right'");
    target.ll_right = finder.castView(view, R.id.ll_right, "field 'll_right'");
    view = finder.findRequiredView(source, R.id.main_page_tags, "field 'autoLineLayout'");
    target.autoLineLayout = finder.castView(view, R.id.main_page_tags, "field 'autoLineLayout'");
    view = finder.findRequiredView(source, R.id.main_page_content_scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.main_page_content_scroll_view, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.black_board_intro_layout, "field 'mIntroLayout'");
    target.mIntroLayout = finder.castView(view, R.id.black_board_intro_layout, "field 'mIntroLayout'");
    view = finder.findRequiredView(source, R.id.school_layout_id, "field 'mSchoolLayout'");
    target.mSchoolLayout = finder.castView(view, R.id.school_layout_id, "field 'mSchoolLayout'");
  }

  /**
   * Clears exactly the fields that bind set, so none of them outlives the layout.
   */
  @Override public void unbind(T target) {
    target.schoolView = null;
    target.distanceView = null;
    target.introView = null;
    target.ll_left = null;
    target.ll_right = null;
    target.autoLineLayout = null;
    target.mScrollView = null;
    target.mIntroLayout = null;
    target.mSchoolLayout = null;
  }
}
