/*
 * Binds TestFaceActivity's image view and share button from the layout and sends the button's
 * clicks to a TestFaceClickListener. A single lookup of the button serves both the field and the
 * listener.
 */
package com.dorbeza.ui.facepp;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dorbeza.R;

public class TestFaceActivity$$ViewBinder<T extends TestFaceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.iv_img = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_img, "field 'iv_img'"), R.id.iv_img, "field 'iv_img'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.btn_share, "field 'btn_share' and method 'onClick'");
    target.btn_share = (Button) finder.castView(view, R.id.btn_share, "field 'btn_share'");
    view.setOnClickListener(
      new TestFaceClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.iv_img = null;
    target.btn_share = null;
  }
}
