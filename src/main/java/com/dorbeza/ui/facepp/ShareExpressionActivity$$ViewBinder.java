/*
 * Binds ShareExpressionActivity's title, platform RecyclerView and three example ImageViews from
 * the layout into the activity's fields. It also attaches a ShareExpressionClickListener to the
 * back control. Every lookup goes through findRequiredView, so all six ids must exist in the
 * layout.
 */
package com.dorbeza.ui.facepp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorbeza.R;

public class ShareExpressionActivity$$ViewBinder<T extends ShareExpressionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are looked up in source and assigned to target, which is also handed to the back
   * listener so its clicks reach this activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.actionbar_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbar_title'"), R.id.actionbar_title, "field 'actionbar_title'");
    target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
    target.iv_glide = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_glide, "field 'iv_glide'"), R.id.iv_glide, "field 'iv_glide'");
    target.iv_glide2 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_glide2, "field 'iv_glide2'"), R.id.iv_glide2, "field 'iv_glide2'");
    target.iv_glide3 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_glide3, "field 'iv_glide3'"), R.id.iv_glide3, "field 'iv_glide3'");
    ((View) finder.findRequiredView(source, R.id.actionbar_back_layout, "method 'onClick'")).setOnClickListener(
      new ShareExpressionClickListener(this, target));
  }

  /**
   * Drops the five view references; the back listener stays on its view.
   */
  @Override public void unbind(T target) {
    target.actionbar_title = null;
    target.recyclerView = null;
    target.iv_glide = null;
    target.iv_glide2 = null;
    target.iv_glide3 = null;
  }
}
