package com.dorbeza.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Holds the chat list. Pulling down while the list shows its first row asks the listener for
 * older messages; no new pull starts until finishRefresh is called.
 */
public class RefreshableView extends LinearLayout {

    /** How far (px) the finger must travel down before the pull counts. */
    private static final int PULL_DISTANCE = 60;

    private RefreshableViewListener listener;
    private boolean refreshing;
    private float downY;

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshListener(RefreshableViewListener listener) {
        this.listener = listener;
    }

    public void finishRefresh() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return event.getAction() == MotionEvent.ACTION_MOVE && pulled(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && pulled(event)) {
            refreshing = true;
            listener.onRefresh();
        }
        return true;
    }

    private boolean pulled(MotionEvent event) {
        return !refreshing && listener != null && listener.isAtTop() && event.getY() - downY > PULL_DISTANCE;
    }

    /**
     * Told when the list is pulled down from its top.
     */
    public abstract static class RefreshableViewListener {

        private final ListView list;

        public RefreshableViewListener(ListView list) {
            this.list = list;
        }

        boolean isAtTop() {
            return list.getChildCount() == 0
                    || list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0;
        }

        public abstract void onRefresh();
    }
}
