/*
 * Draws a dimmed mask over the whole view with a square hole in the middle, outlined by a thin
 * stroke. onDraw recomputes the hole's geometry on each pass from the current size and horizontal
 * padding. It then fills the four bands around the hole before stroking the hole's border.
 */
package com.dorbeza.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class MaskView extends View {

    private int strokeColor = Color.parseColor("#FFFFFF");
    private int strokeWidth = 1;
    private int horizontalPadding;
    private Paint paint;
    private int holeTop;
    private int holeWidth;

    public MaskView(Context context) {
        this(context, null);
    }

    public MaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Turns the 1 dp default into pixels for the screen's density, truncated to an int.
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, getResources().getDisplayMetrics());
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: width 1080 and padding 60 give a hole 960 wide.
        holeWidth = getWidth() - horizontalPadding * 2;
        // Height 1920 then gives holeTop (1920 - 960) / 2 = 480, so the hole is square and
        // centred; a view shorter than the hole makes this negative.
        holeTop = (getHeight() - holeWidth) / 2;
        // The mask goes first so the stroke, centred on the hole's edge, is drawn over the mask's
        // inner edges.
        drawMask(canvas);
        drawHole(canvas);
    }

    private void drawMask(Canvas canvas) {
        // A partly transparent black, so the content behind stays visible but darkened.
        paint.setColor(Color.parseColor("#aa000000"));
        // The top and bottom bands span only between the padding columns, so no band overlaps
        // another.
        paint.setStyle(Paint.Style.FILL);

        //left
        canvas.drawRect(0, 0, horizontalPadding, getHeight(), paint);
        //right
        canvas.drawRect(getWidth() - horizontalPadding, 0, getWidth(), getHeight(), paint);
        //top
        canvas.drawRect(horizontalPadding, 0, getWidth() - horizontalPadding, holeTop, paint);
        //bottom
        canvas.drawRect(horizontalPadding, getHeight() - holeTop, getWidth() - horizontalPadding, getHeight(), paint);

    }

    private void drawHole(Canvas canvas) {
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        canvas.drawRect(horizontalPadding, holeTop, getWidth() - horizontalPadding, getHeight() - holeTop, paint);
    }

    /**
     * Only stores the value, with no invalidate call, so it shows on the next draw.
     */
    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

}
