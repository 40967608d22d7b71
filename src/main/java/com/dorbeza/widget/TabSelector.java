/*
 * Runs after `TabBuilder`: it sets the item width, selects `initialIndex`, and reports that tab to
 * the click listener if one is set.
 */
package com.dorbeza.widget;

import com.dorbeza.util.DialogUtil;

class TabSelector implements Runnable {
	final TabBuilder populator;

	TabSelector(TabBuilder populator) {
		this.populator = populator;
	}

	@Override
	public void run() {
		int colors = DialogUtil.dpToPx(30.0F);
		int dip = DialogUtil.dpToPx(32.0F);
		// Each dp value is converted separately, e.g. at density 2 this is 60 + 64 = 124 px.
		populator.tab.itemWidth = colors + dip;
		populator.tab.setSelectedItem(populator.tab.initialIndex);
		if (populator.tab.tabClickListener != null) {
			// `initialIndex` must lie within `tabViews`.
			populator.tab.tabClickListener.onTabClick(populator.tab.tabViews[populator.tab.initialIndex], populator.tab.initialIndex);
		}
	}
}
