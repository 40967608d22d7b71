/*
 * Updates the school map's state view after a locate attempt. A negative index shows the state
 * view and replaces the list with a single retry row that has red highlights. Any other index
 * hides the state view.
 */
package com.dorbeza.ui.fragment;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.dorbeza.R;

class SchoolMapErrorRunnable implements Runnable {
    final SchoolMapFragment fragment;
    final int index;

    SchoolMapErrorRunnable(SchoolMapFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void run() {
        // A negative index is the failure case; 0 passed to setVisibility below is View.VISIBLE.
        if (this.index < 0) {
            this.fragment.mMapStateView.setVisibility(0);
            this.fragment.mMapStateView.setSelected(true);
            // The list is cleared first so the error row is the only item shown.
            this.fragment.mListContainer.removeAllViews();
            String msg = "定位失败，点击重试或在上方输入框输入学校";
            SpannableString text = new SpannableString("定位失败，点击重试或在上方输入框输入学校");
            // Both looked-up phrases are four characters long, which is why each span runs from
            // its start to start plus 4.
            int start = msg.indexOf("点击重试");
            int end = msg.indexOf("输入学校");
            text.setSpan(new ForegroundColorSpan(this.fragment.getResources().getColor(R.color.red_btn)), start, start + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new ForegroundColorSpan(this.fragment.getResources().getColor(R.color.red_btn)), end, end + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The row holds only the styled text; tapping it reruns the school search through
            // SchoolMapRetryClickListener.
            this.fragment.addSchoolItem(this.fragment.new SchoolItem(text, null), new SchoolMapRetryClickListener(this));
            return;
        }
        // 8 is View.GONE.
        this.fragment.mMapStateView.setVisibility(8);
    }
}
