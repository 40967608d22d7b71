/*
 * Dims the whole window, cuts a clear circle or rectangle over a target view, and draws a guide
 * bitmap near it. The constructor records the target's global rectangle and radius, so the target
 * must already be laid out. show places the guide and attaches the overlay to the decor view.
 * onSizeChanged then allocates the mask, and each onDraw repaints that mask and copies it to the
 * screen. A tap anywhere hides the overlay through GuideOverlayClickListener.
 */
package com.dorbeza.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorbeza.FeelingApplication;
import com.dorbeza.util.DialogUtil;

public class GuideOverlayView extends FrameLayout {
    private int width;
    private int height;
    private int radius;
    private int guideX;
    private int guideY;

    /**
     * Package-visible so that GuideOverlayClickListener can forward the click after hiding.
     */
    View.OnClickListener clickListener;

    private final Paint clearPaint = new Paint();
    private final Paint guidePaint = new Paint();

    private Rect targetRect;
    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    private Bitmap guideBitmap;

    private boolean circular;

    public GuideOverlayView(Context context, View target, int guideBitmapResId, boolean circular) {
        super(context);
        setTargetView(target);
        setGuideBitmap(guideBitmapResId);
        this.circular = circular;
        setWillNotDraw(false);
    }

    public GuideOverlayView setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public void show(Activity activity, int x, int y, boolean swapSide) {
        show(activity, x, y, 0, swapSide);
    }

    /**
     * The guide position is derived from the target rectangle. For a target at
     * (100,500)-(300,600), swapSide gives guideX = 100 + x and guideY = 600 - 300 + y = 300 + y,
     * two target heights above its top. Otherwise guideX = 150 + x and guideY = 550 + y.
     * radiusDiff is subtracted from the current radius.
     */
    public void show(Activity activity, int x, int y, int radiusDiff, boolean swapSide) {
        if (swapSide) {
            guideX = targetRect.right - targetRect.width() + x;
            guideY = targetRect.bottom - targetRect.height() * 3 + y;
        } else {
            guideX = targetRect.right / 2 + x;
            guideY = targetRect.centerY() + y;
        }
        radius -= radiusDiff;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // A view that still has a parent cannot be added again, so it is detached first.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        decorView.addView(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;
        setup();
    }

    /**
     * The CLEAR transfer mode makes shapes drawn with clearPaint erase mask pixels to transparent.
     * The mask is allocated only on the first size change, at that size.
     */
    private void setup() {
        clearPaint.setColor(0xFFFFFFFF);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setAntiAlias(true);

        if (maskCanvas == null) {
            maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(maskBitmap);
        }
        setOnClickListener(new GuideOverlayClickListener(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until onSizeChanged has created the mask.
        if (maskCanvas == null) {
            return;
        }

        // SRC mode overwrites every mask pixel, including the hole from the last frame, with 0x99
        // (about 60%) opaque black.
        maskCanvas.drawColor(0x99000000, PorterDuff.Mode.SRC);

        if (circular) {
            maskCanvas.drawCircle(targetRect.centerX(), targetRect.centerY(), radius, clearPaint);
        } else {
            maskCanvas.drawRect(targetRect, clearPaint);
        }
        maskCanvas.drawBitmap(guideBitmap, guideX, guideY, guidePaint);
        // The target rectangle is in global coordinates and is used unchanged as mask coordinates.
        canvas.drawBitmap(maskBitmap, 0f, 0f, null);
    }

    public void setTargetView(View view) {
        targetRect = new Rect();
        view.getGlobalVisibleRect(targetRect, new Point());
        // Half the target's width minus 1 dp, so the circle sits just inside a round target.
        radius = view.getWidth() / 2 - DialogUtil.dpToPx(1);
    }

    public void setGuideBitmap(int guideBitmapResId) {
        guideBitmap = BitmapFactory.decodeResource(FeelingApplication.getAppContext().getResources(), guideBitmapResId);
    }
}
