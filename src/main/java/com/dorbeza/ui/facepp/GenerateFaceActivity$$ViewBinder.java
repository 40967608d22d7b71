/*
 * Connects GenerateFaceActivity to its layout. bind looks up the title, seek bar and face
 * container by id and stores them in the activity's package-visible fields. It then gives the
 * back, regenerate and save-and-share views one click listener each. findRequiredView fails when
 * an id is absent, so the layout must contain all six ids.
 */
package com.dorbeza.ui.facepp;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorbeza.R;

public class GenerateFaceActivity$$ViewBinder<T extends GenerateFaceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target receives the views; source is what the finder searches. Each listener gets this binder
   * and the target, so every click reaches the same activity instance.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.actionbar_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbar_title'"), R.id.actionbar_title, "field 'actionbar_title'");
    target.seekBar = (SeekBar) finder.castView((View) finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'"), R.id.seekBar, "field 'seekBar'");
    target.mFaceLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.face_layout, "field 'mFaceLayout'"), R.id.face_layout, "field 'mFaceLayout'");
    ((View) finder.findRequiredView(source, R.id.actionbar_back_layout, "method 'onClick'")).setOnClickListener(
      new GenerateFaceFirstClickListener(this, target));
    ((View) finder.findRequiredView(source, R.id.re_generate, "method 'onClick'")).setOnClickListener(
      new GenerateFaceSecondClickListener(this, target));
    ((View) finder.findRequiredView(source, R.id.save_and_share, "method 'onClick'")).setOnClickListener(
      new GenerateFaceThirdClickListener(this, target));
  }

  /**
   * Drops the three view references so the activity stops holding its views; the click listeners
   * set in bind stay attached to those views.
   */
  @Override public void unbind(T target) {
    target.actionbar_title = null;
    target.seekBar = null;
    target.mFaceLayout = null;
  }
}
