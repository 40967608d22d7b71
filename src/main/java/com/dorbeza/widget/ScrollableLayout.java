package com.dorbeza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child is a header that scrolls away until only stickHeight of it
 * is left; the children below it (a tab strip and a pager) then stay put, and vertical drags go
 * to the page's own scrollable view, which ScrollHelper finds. Dragging down scrolls the header
 * back in once that view is at its top.
 */
public class ScrollableLayout extends LinearLayout {

    public interface OnScrollListener {
        /**
         * isTop is true once the header is scrolled away as far as it goes.
         */
        void onScroll(boolean isTop);
    }

    private final ScrollHelper helper = new ScrollHelper();
    private OnScrollListener listener;
    private int stickHeight;
    private int maxScrollY;
    private float lastY;
    private boolean dragging;
    private boolean isTop;

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ScrollHelper getHelper() {
        return helper;
    }

    public void setStickHeight(int stickHeight) {
        this.stickHeight = stickHeight;
        requestLayout();
    }

    public void setOnScrollTopListener(OnScrollListener listener) {
        this.listener = listener;
    }

    /**
     * The children get the height of this view plus the header's scroll range, so that with the
     * header scrolled away the last child fills the view.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            measureChild(header, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            maxScrollY = Math.max(0, header.getMeasuredHeight() - stickHeight);
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxScrollY, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (lastY - ev.getY());
                lastY -= dy;
                if ((dy > 0 && getScrollY() < maxScrollY) || (dy < 0 && getScrollY() > 0 && helper.isAtTop())) {
                    if (!dragging) {
                        // The children stop tracking this gesture, so no click follows the drag.
                        dragging = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    scrollBy(0, dy);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, maxScrollY)));
        boolean top = getScrollY() == maxScrollY && maxScrollY > 0;
        if (top != isTop) {
            isTop = top;
            if (listener != null) {
                listener.onScroll(top);
            }
        }
    }
}
