/*
 * Draws one dot per page of an attached ViewPager in a horizontally centred row, with the current
 * page's dot darker. setViewPager stores the pager and adds a listener that redraws on each page
 * selection. onDraw reads the adapter's count and the current item on every draw, so nothing is
 * drawn until a pager with an adapter is set.
 */
package com.dorbeza.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one per page; the current page's dot is filled darker.
 */
public class CirclePageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Three dp in pixels, e.g. 9 px at density 3.
        radius = 3 * getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wants four radii of height (the dot's diameter plus one radius spare above and below)
        // plus padding; resolveSize keeps it within the parent's spec.
        int height = resolveSize((int) (4 * radius) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        float gap = 4 * radius;
        // Centres are gap apart, so the row spans gap * (count - 1) and x is the first centre;
        // e.g. width 300, radius 9, count 3 gives gap 36 and x = (300 - 72) / 2 = 114.
        float x = (getWidth() - gap * (count - 1)) / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == viewPager.getCurrentItem() ? 0xFF666666 : 0xFFCCCCCC);
            canvas.drawCircle(x + i * gap, y, radius, paint);
        }
    }
}
