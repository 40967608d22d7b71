package com.dorbeza.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.ImageTouchListener;

/**
 * Image that can be dragged and pinch-zoomed under a fixed square crop frame; clip() returns what
 * the frame shows.
 */
public class ClipImageLayout extends FrameLayout {

    private final ImageView zoomImageView;
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final int framePadding = DialogUtil.dpToPx(20);
    /** True until the first bitmap has been placed in the frame. */
    private boolean fitPending;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        zoomImageView = new ImageView(context);
        zoomImageView.setScaleType(ImageView.ScaleType.MATRIX);
        zoomImageView.setOnTouchListener(new ImageTouchListener(zoomImageView));
        addView(zoomImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        shadePaint.setColor(0xAA000000);
        borderPaint.setColor(0xFFFFFFFF);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DialogUtil.dpToPx(1));
    }

    /**
     * Shows the bitmap. The first one is scaled to cover the frame and centred in it; later ones
     * (the same photo blurred or not) keep where the user moved and zoomed it.
     */
    public void setmZoomImageView(Bitmap bitmap) {
        if (zoomImageView.getDrawable() == null) {
            fitPending = true;
        }
        zoomImageView.setImageBitmap(bitmap);
        fitToFrame();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fitToFrame();
    }

    private void fitToFrame() {
        Rect frame = getFrame();
        if (!fitPending || frame.isEmpty()) {
            return;
        }
        fitPending = false;
        int width = zoomImageView.getDrawable().getIntrinsicWidth();
        int height = zoomImageView.getDrawable().getIntrinsicHeight();
        float scale = Math.max((float) frame.width() / width, (float) frame.height() / height);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(frame.centerX() - width * scale / 2, frame.centerY() - height * scale / 2);
        zoomImageView.setImageMatrix(matrix);
    }

    /**
     * The square centred in the layout, framePadding in from its shorter sides.
     */
    private Rect getFrame() {
        int side = Math.min(getWidth(), getHeight()) - 2 * framePadding;
        if (side <= 0) {
            return new Rect();
        }
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Rect frame = getFrame();
        canvas.drawRect(0, 0, getWidth(), frame.top, shadePaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shadePaint);
        canvas.drawRect(frame, borderPaint);
    }

    /**
     * What the frame shows, at screen size; null before an image is shown and laid out.
     */
    public Bitmap clip() {
        Rect frame = getFrame();
        if (frame.isEmpty() || zoomImageView.getDrawable() == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-frame.left, -frame.top);
        zoomImageView.draw(canvas);
        return bitmap;
    }
}
