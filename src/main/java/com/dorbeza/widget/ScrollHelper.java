/*
 * Reports whether the view returned by a `ViewProvider` is scrolled to its top, and flings that
 * view. The view is asked for again on every call, so the provider may switch views at any time.
 * Only `AdapterView` and `ScrollView` are recognised; any other view counts as not at top.
 */
package com.dorbeza.widget;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

public class ScrollHelper {
	private ViewProvider viewProvider;
	/**
	 * The SDK level is read once, when the helper is constructed.
	 */
	private int sdkVersion = Build.VERSION.SDK_INT;
	
	public interface ViewProvider {
		View getScrollableView();
	}
	
	public void setViewProvider(ViewProvider viewProvider) {
		this.viewProvider = viewProvider;
	}
	
	private View getCurrentView() {
		// Without a provider this returns null, so `isAtTop` gives false and `fling2` does
		// nothing.
		return viewProvider == null ? null : viewProvider.getScrollableView();
	}
	
	public boolean isAtTop() {
		boolean atTop = false;
		View view = getCurrentView();
		if (view == null)
			atTop = false;
		else if (view instanceof AdapterView<?>)
			atTop = isAdapterAtTop((AdapterView<?>) view);
		else if (view instanceof ScrollView)
			atTop = isScrollViewAtTop((ScrollView)view);
		return atTop;
	}
	
	/**
	 * AdapterView显示的第一个item，并且这个item的顶端间距为0（当前列表顶端）
	 */
    private static boolean isAdapterAtTop(AdapterView<?> adapterView) {
        boolean result = false;
        if (adapterView != null) {
            // At top means the first visible position is 0 and child 0's top edge is exactly 0;
            // e.g. position 0 with child top -12 (partly scrolled off) gives false.
            int pos = adapterView.getFirstVisiblePosition();
            View itemView = adapterView.getChildAt(0) ;

            if (itemView == null) // AdapterView为空白时，认为到达顶部
                result = true ;
            else if (pos == 0 && itemView != null && itemView.getTop() == 0)
            	result = true ;

        }
        return result; 
    }

    private static boolean isScrollViewAtTop(ScrollView scrollView) {
    	// Using `<= 0` also counts a negative, overscrolled offset as the top.
    	return scrollView != null && scrollView.getScrollY() <= 0;
    }

    @SuppressLint("NewApi")
	public void fling2(int velocityY, int distance, int duration) {
    	View view = getCurrentView();
    	if (view instanceof AbsListView) {
    		AbsListView listView = (AbsListView)view;
    		// `AbsListView.fling` is only available from API 21; older versions scroll `distance`
    		// over `duration` ms instead and ignore `velocityY`.
    		if (sdkVersion >= 21) {
        		listView.fling(velocityY);
    		} else {
        		listView.smoothScrollBy(distance, duration);
    		}
    	} else if (view instanceof ScrollView) {
    		((ScrollView) view).fling(velocityY);
    	} 
    }
}
