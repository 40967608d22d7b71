/*
 * Sets up the paper plane screen's action bar once its views are bound: the back view gets
 * PaperPlaneBackListener and the title view shows the screen title.
 */
package com.dorbeza.ui;

import android.view.View;
import android.widget.TextView;

import com.dorbeza.R;
import com.dorbeza.ui.callback.ActionBarHolder;

class PaperPlaneBinderCallback implements ActionBarHolder.ActionBarListener {

  final PaperPlaneActivity activity;

  PaperPlaneBinderCallback(final PaperPlaneActivity activity) {
    this.activity = activity;
  }
  
    @Override
    public void onViewsBound(final View layout, final View backView, final View titleView, final View actionView) {
      // titleView must be a TextView for the cast on the next line to succeed.
      backView.setOnClickListener(new PaperPlaneBackListener(this));
      ((TextView) titleView).setText(R.string.title_activity_paper_plane);
    }

}
