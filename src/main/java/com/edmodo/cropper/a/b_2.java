/*
 * Hit-tests touches on a rectangular crop window. Given a touch point, the window's edges and a
 * touch radius, it picks the handle being grabbed and computes the offset between the touch and
 * that handle's anchor. A drag can then keep that offset so the handle does not jump to the
 * finger. It also converts the default 24dp touch radius to pixels.
 */
package com.edmodo.cropper.a;

import android.content.Context;
import android.util.Pair;
import android.util.TypedValue;

import com.edmodo.cropper.cropwindow.CropOverlayView;
import com.edmodo.cropper.cropwindow.handle.Handle;

public class b_2 {
    // Corners are checked first; the center takes priority over the edges only when a() is true.
    public static Handle a(float x, float y, float left, float top, float right, float bottom, float targetRadius) {
        // Example with the rect (100,100)-(300,300) and radius 24: a touch at (110,105) gives
        // TOP_LEFT. A touch at (200,110) gives CENTER when guidelines are hidden, otherwise TOP,
        // since |110-100| = 10 ≤ 24. A touch outside every zone returns null.
        Handle pressedHandle = null;
        if (a(x, y, left, top, targetRadius)) {
            pressedHandle = Handle.TOP_LEFT;
        } else if (a(x, y, right, top, targetRadius)) {
            pressedHandle = Handle.TOP_RIGHT;
        } else if (a(x, y, left, bottom, targetRadius)) {
            pressedHandle = Handle.BOTTOM_LEFT;
        } else if (a(x, y, right, bottom, targetRadius)) {
            pressedHandle = Handle.BOTTOM_RIGHT;
        } else if (c(x, y, left, top, right, bottom) && a()) {
            pressedHandle = Handle.CENTER;
        } else if (a(x, y, left, right, top, targetRadius)) {
            pressedHandle = Handle.TOP;
        } else if (a(x, y, left, right, bottom, targetRadius)) {
            pressedHandle = Handle.BOTTOM;
        } else if (b(x, y, left, top, bottom, targetRadius)) {
            pressedHandle = Handle.LEFT;
        } else if (b(x, y, right, top, bottom, targetRadius)) {
            pressedHandle = Handle.RIGHT;
        } else if (c(x, y, left, top, right, bottom) && !a()) {
            pressedHandle = Handle.CENTER;
        }
        return pressedHandle;
    }

    /**
     * The touch must be near the vertical line x = edgeX and strictly between top and bottom, so
     * corner areas are excluded.
     */
    private static boolean b(float x, float y, float edgeX, float top, float bottom, float targetRadius) {
        return Math.abs(x - edgeX) <= targetRadius && y > top && y < bottom;
    }

    /**
     * Horizontal counterpart of b: near y = edgeY and strictly between left and right.
     */
    private static boolean a(float x, float y, float left, float right, float edgeY, float targetRadius) {
        return (x > left && x < right) && Math.abs(y - edgeY) <= targetRadius;
    }

    /**
     * Boundaries are excluded, so a touch exactly on an edge is never inside.
     */
    private static boolean c(float x, float y, float left, float top, float right, float bottom) {
        return x > left && x < right && y > top && y < bottom;
    }

    /**
     * This tests a square box, not a circle: (120,120) hits corner (100,100) at radius 24 even
     * though its straight-line distance is about 28.3.
     */
    private static boolean a(float x, float y, float pointX, float pointY, float targetRadius) {
        return Math.abs(x - pointX) <= targetRadius && Math.abs(y - pointY) <= targetRadius;
    }

    /**
     * True when CropOverlayView.showGuidelines() is false, which lets the center win over the
     * edges.
     */
    private static boolean a() {
        return !CropOverlayView.showGuidelines();
    }

    // Distance from the touch point to the grabbed handle, or null when no handle is grabbed.
    public static Pair<Float, Float> a(Handle handle, float x, float y, float left, float top, float right, float bottom) {
        // offsetY stays 0 for LEFT, RIGHT and default, and offsetX is 0 for TOP and BOTTOM, so
        // edge drags follow one axis only. For CENTER on (100,100)-(300,300), a touch at (180,220)
        // gives (20,-20).
        float offsetY = 0.0f;
        Pair<Float, Float> pair = null;
        if (handle != null) {
            float offsetX;
            switch (handle) {
                case TOP_LEFT:
                    offsetX = left - x;
                    offsetY = top - y;
                    break;
                case TOP_RIGHT:
                    offsetX = right - x;
                    offsetY = top - y;
                    break;
                case BOTTOM_LEFT:
                    offsetX = left - x;
                    offsetY = bottom - y;
                    break;
                case BOTTOM_RIGHT:
                    offsetX = right - x;
                    offsetY = bottom - y;
                    break;
                case LEFT:
                    offsetX = left - x;
                    break;
                case TOP:
                    offsetX = 0.0f;
                    offsetY = top - y;
                    break;
                case RIGHT:
                    offsetX = right - x;
                    break;
                case BOTTOM:
                    offsetX = 0.0f;
                    offsetY = bottom - y;
                    break;
                case CENTER:
                    offsetX = ((right + left) / 2.0f) - x;
                    offsetY = ((top + bottom) / 2.0f) - y;
                    break;
                default:
                    offsetX = 0.0f;
                    break;
            }
            pair = new Pair<>(offsetX, offsetY);
        }
        return pair;
    }

    public static float a(Context context) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this is 24dp in pixels, e.g. 48px at density
        // 2.0.
        return TypedValue.applyDimension(1, 24.0f, context.getResources().getDisplayMetrics());
    }
}
