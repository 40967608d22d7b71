/*
 * Moves an ImageView's image with one finger and scales it with two by rewriting its image matrix.
 * savedMatrix holds the matrix at the start of a gesture, and each move rebuilds currentMatrix
 * from it, so offsets and scales count from that start, not from the last event. mode is 0 when
 * idle, 1 while dragging and 2 while pinching.
 */
package com.dorbeza.util;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ImageTouchListener implements View.OnTouchListener {

    ImageView imageView;
    private PointF startPoint = new PointF();
    private PointF midPoint;
    private Matrix currentMatrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    private int mode = 0;
    private float oldDistance;

    public ImageTouchListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        com.orhanobut.logger.Logger.d((Object) "onTouch().........");

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mode = 1;
                savedMatrix.set(imageView.getImageMatrix());
                currentMatrix.set(savedMatrix);
                startPoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                com.orhanobut.logger.Logger.d((Object) "onTouch()........33.");
                if (mode == 1) {
                    float tempX = event.getX() - startPoint.x; // 获取移动的值
                    float tempY = event.getY() - startPoint.y;
                    currentMatrix.set(savedMatrix);
                    currentMatrix.postTranslate(tempX, tempY); // 移动ImageView截图
                } else if (mode == 2) {
                    float newDistance = calcSpacing(event);
                    // oldDistance is above 10 here because mode 2 requires it. Fingers moving from
                    // 100 to 150 px apart scale by 1.5 about the midpoint, and spacings of 10 px
                    // or less change nothing.
                    if (newDistance > 10f) {
                        float tempScale = newDistance / oldDistance;
                        currentMatrix.set(savedMatrix);
                        currentMatrix.postScale(tempScale, tempScale, midPoint.x,
                                midPoint.y); // 縮放ImageView截图
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture, so after a pinch the remaining finger does
                // not drag until the next ACTION_DOWN.
                mode = 0;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger within 10 px keeps the drag going. Otherwise the pinch starts
                // from the matrix now on screen, so any drag made so far is kept.
                oldDistance = calcSpacing(event);
                if (oldDistance > 10f) {
                    mode = 2;
                    midPoint = calcMidPoint(event);
                    savedMatrix.set(imageView.getImageMatrix());
                }
                break;

        }
        com.orhanobut.logger.Logger.d((Object) "onTouch()........22.");
        // Applied on every event; on ACTION_DOWN currentMatrix is the view's own matrix, so a
        // matrix set from outside is kept.
        imageView.setImageMatrix(currentMatrix);
        // Returning true claims the down event, which keeps the gesture's later move and up events
        // coming to this listener.
        return true;
    }


    /**
     * Distance between pointers 0 and 1; for example, offsets of 30 and 40 give 50. The event must
     * hold at least two pointers.
     */
    public static float calcSpacing(MotionEvent event) {
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    public static PointF calcMidPoint(MotionEvent event) {
        float x = event.getX(1) + event.getX(0);
        float y = event.getY(1) + event.getY(0);
        return new PointF(x / 2, y / 2);
    }
}
