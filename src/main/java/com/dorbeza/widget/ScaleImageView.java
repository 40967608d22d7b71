package com.dorbeza.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image view that zooms by double tap (DoubleTapListener): in to maxScale, or back out to minScale when
 * already zoomed in, one step a frame around the tapped point.
 */
public class ScaleImageView extends ImageView {
  static final float maxScale = 3f;
  final float minScale = 1f;
  boolean animating;
  private final Matrix matrix = new Matrix();
  private final float[] values = new float[9];
  private final GestureDetector detector;

  public ScaleImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setScaleType(ScaleType.MATRIX);
    detector = new GestureDetector(context, new DoubleTapListener(this));
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return detector.onTouchEvent(event) || super.onTouchEvent(event);
  }

  float getScale() {
    matrix.getValues(values);
    return values[Matrix.MSCALE_X];
  }

  /* Scales by a fixed factor each frame until the target scale is reached, then ends the animation. */
  class ZoomRunnable implements Runnable {
    private final float target;
    private final float x;
    private final float y;
    private final float step;

    ZoomRunnable(float scale, float x, float y) {
      this.target = scale;
      this.x = x;
      this.y = y;
      this.step = getScale() < scale ? 1.07f : 1 / 1.07f;
    }

    @Override
    public void run() {
      float next = getScale() * step;
      boolean reached = step > 1 ? next >= target : next <= target;
      float factor = (reached ? target : next) / getScale();
      matrix.postScale(factor, factor, x, y);
      if (reached && target == minScale) {
        matrix.reset();
      }
      setImageMatrix(matrix);
      if (reached) {
        animating = false;
      } else {
        postDelayed(this, 1000 / 60);
      }
    }
  }
}
