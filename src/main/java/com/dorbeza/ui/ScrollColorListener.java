/*
 * Switches the action bar and nickname colours with the scroll position: a white bar with black
 * text at the top, and a transparent bar with white text otherwise.
 */
package com.dorbeza.ui;

import android.graphics.Color;

import com.dorbeza.widget.ScrollableLayout;

class ScrollColorListener implements ScrollableLayout.OnScrollListener {

    final MainPageActivity activity;

    ScrollColorListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(boolean isTop) {
        activity.mActionBarView.setBackgroundColor(isTop ? Color.WHITE : Color.TRANSPARENT);
        activity.mNicknameView.setTextColor(isTop ? Color.BLACK : Color.WHITE);
    }
}
