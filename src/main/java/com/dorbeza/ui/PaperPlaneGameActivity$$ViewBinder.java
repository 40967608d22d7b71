/*
 * Binds views and click handlers onto a PaperPlaneGameActivity. bind looks up each required view
 * by id and casts it into the target's field, and attaches a listener object to each clickable
 * view. unbind clears the six view fields so that the activity no longer holds the views. If a
 * required view is missing, findRequiredView throws, and the quoted description goes into its
 * message.
 */
package com.dorbeza.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dorbeza.R;

/**
 * ViewBinder for PaperPlaneGameActivity
 *
 */
public class PaperPlaneGameActivity$$ViewBinder<T extends PaperPlaneGameActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.game_plane_layout, "field 'mPlaneLayout'");
    target.mPlaneLayout = finder.castView(view, R.id.game_plane_layout, "field 'mPlaneLayout'");
    view = finder.findRequiredView(source, R.id.game_score, "field 'mScoreText'");
    target.mScoreText = finder.castView(view, R.id.game_score, "field 'mScoreText'");
    view = finder.findRequiredView(source, R.id.game_airflow, "field 'mAirflow'");
    target.mAirflow = finder.castView(view, R.id.game_airflow, "field 'mAirflow'");
    // game_popup_layout is both a field and a click target, so one lookup serves both the cast and
    // the listener.
    view = finder.findRequiredView(source, R.id.game_popup_layout, "field 'mPopupLayout' and method 'onPopupLayoutClick'");
    target.mPopupLayout = finder.castView(view, R.id.game_popup_layout, "field 'mPopupLayout'");
    view.setOnClickListener(new GamePopupLayoutClick(this, target));
    view = finder.findRequiredView(source, R.id.game_popup_frame, "field 'mPopupFrame' and method 'onPopupFrameClick'");
    target.mPopupFrame = finder.castView(view, R.id.game_popup_frame, "field 'mPopupFrame'");
    view.setOnClickListener(new GamePopupFrameClick(this, target));
    view = finder.findRequiredView(source, R.id.game_popup_score, "field 'mPopupScore'");
    target.mPopupScore = finder.castView(view, R.id.game_popup_score, "field 'mPopupScore'");
    // The help, helper and share buttons only get listeners, so they have no field and nothing to
    // clear in unbind.
    view = finder.findRequiredView(source, R.id.game_help, "method 'onHelpBtnClick'");
    view.setOnClickListener(new GameHelpClick(this, target));
    view = finder.findRequiredView(source, R.id.game_helper, "method 'onClickHelperClick'");
    view.setOnClickListener(new GameHelperClick(this, target));
    view = finder.findRequiredView(source, R.id.game_share, "method 'onShareClick'");
    view.setOnClickListener(new GameShareClick(this, target));
  }

  @Override
  public void unbind(T target) {
    // Only the field references are dropped here; the listeners set in bind stay attached to their
    // views.
    target.mPlaneLayout = null;
    target.mScoreText = null;
    target.mAirflow = null;
    target.mPopupLayout = null;
    target.mPopupFrame = null;
    target.mPopupScore = null;
  }
}
