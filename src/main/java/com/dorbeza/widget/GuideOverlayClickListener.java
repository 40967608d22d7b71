/*
 * Hides the guide overlay on any click, then passes the click to the overlay's own listener if one
 * is set.
 */
package com.dorbeza.widget;

import android.view.View;

class GuideOverlayClickListener implements View.OnClickListener {
  final GuideOverlayView overlay;

  GuideOverlayClickListener(GuideOverlayView guideOverlayView) {
    overlay = guideOverlayView;
  }

  @Override public void onClick(View v) {
    overlay.setVisibility(View.GONE);
    if (overlay.clickListener != null) {
      overlay.clickListener.onClick(v);
    }
  }
}
