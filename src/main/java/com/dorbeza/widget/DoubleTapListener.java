/*
 * Handles double taps on a ScaleImageView. A tap zooms toward maxScale at the touch point, or back
 * to minScale once maxScale is reached. Taps are ignored while the view's animating flag is set.
 */
package com.dorbeza.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
  final ScaleImageView view;

  DoubleTapListener(ScaleImageView view) {
    this.view = view;
  }

  /* Double tap zooms in, or back out when already zoomed in. */
  @Override
  public boolean onDoubleTap(MotionEvent e) {
    if (view.animating) {
      return true;
    }

    float touchX = e.getX();
    float touchY = e.getY();
    if (view.getScale() < ScaleImageView.maxScale) {
      // Posting after 1000 / 60 = 16 ms puts the zoom step about one 60 fps frame later.
      view.postDelayed(view.new ZoomRunnable(ScaleImageView.maxScale, touchX, touchY), 1000 / 60);
      view.animating = true;
    } else {
      view.postDelayed(view.new ZoomRunnable(view.minScale, touchX, touchY), 1000 / 60);
      view.animating = true;
    }

    return true;
  }
}
