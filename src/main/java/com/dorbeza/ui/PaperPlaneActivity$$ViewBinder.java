/*
 * Connects a PaperPlaneActivity's view fields to the views found under a given source, then clears
 * them again. bind looks up each required view by id, casts it into the matching field of the
 * target, and attaches click listeners to the edit and help views. unbind nulls the same seven
 * fields. bind must run before the activity reads any of these fields, and after unbind they read
 * null.
 */
package com.dorbeza.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dorbeza.R;

/**
 * ViewBinder for PaperPlaneActivity
 *
 */
public class PaperPlaneActivity$$ViewBinder<T extends PaperPlaneActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each description string names the field, and the method where there is one, so a missing or
   * mistyped view fails with a message saying what was expected. Lookups run in a fixed order, so
   * the first missing id stops the rest.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.paper_plane, "field 'mPaperPlane'");
    target.mPaperPlane = finder.castView(view, R.id.paper_plane, "field 'mPaperPlane'");
    view = finder.findRequiredView(source, R.id.paper_edit_text, "field 'mPlaneEditText' and method 'onPlaneEditClick'");
    target.mPlaneEditText = finder.castView(view, R.id.paper_edit_text, "field 'mPlaneEditText'");
    // The listener goes onto the edit view because the local view still holds the view found for
    // mPlaneEditText. It gets both this binder and the target.
    view.setOnClickListener(new PaperPlaneEditClickListener(this, target));
    view = finder.findRequiredView(source, R.id.paper_plane_layout, "field 'mPlaneLayout'");
    target.mPlaneLayout = finder.castView(view, R.id.paper_plane_layout, "field 'mPlaneLayout'");
    view = finder.findRequiredView(source, R.id.paper_bottom_layout, "field 'mBottomLayout'");
    target.mBottomLayout = finder.castView(view, R.id.paper_bottom_layout, "field 'mBottomLayout'");
    view = finder.findRequiredView(source, R.id.paper_airflow, "field 'mAirflow'");
    target.mAirflow = finder.castView(view, R.id.paper_airflow, "field 'mAirflow'");
    view = finder.findRequiredView(source, R.id.paper_blow_text, "field 'mBlowText'");
    target.mBlowText = finder.castView(view, R.id.paper_blow_text, "field 'mBlowText'");
    view = finder.findRequiredView(source, R.id.paper_plane_help, "field 'mHelpBtn' and method 'onHelpBtnClick'");
    target.mHelpBtn = finder.castView(view, R.id.paper_plane_help, "field 'mHelpBtn'");
    view.setOnClickListener(new PaperPlaneHelpClickListener(this, target));
  }

  /**
   * Only the field references are cleared. Click listeners set in bind stay attached to their
   * views.
   */
  @Override
  public void unbind(T target) {
    target.mPaperPlane = null;
    target.mPlaneEditText = null;
    target.mPlaneLayout = null;
    target.mBottomLayout = null;
    target.mAirflow = null;
    target.mBlowText = null;
    target.mHelpBtn = null;
  }
}
