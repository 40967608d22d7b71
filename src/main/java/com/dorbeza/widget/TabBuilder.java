/*
 * Rebuilds `TextTab`'s row of title labels: it clears `tabLayout`, creates one `TextView` per
 * title with the tab as its click listener, stores them in `tabViews` in title order, and adds
 * them to the layout. When the titles are null or empty, the layout is left empty, `tabViews`
 * keeps its old value, and no selection is posted.
 */
package com.dorbeza.widget;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

class TabBuilder implements Runnable {
	final TextTab tab;

	TabBuilder(TextTab tab) {
		this.tab = tab;
	}

	@Override
	public void run() {
		tab.tabLayout.removeAllViews();
		if (tab.tabTitles != null && tab.tabTitles.length > 0) {
			int tabCount = tab.tabTitles.length;
			tab.tabViews = new TextView[tabCount];

			for(int i = 0; i < tabCount; i++) {
				TextView textView = new TextView(tab.getContext());
				textView.setPadding(0, TextTab.PADDING_SMALL, 0, TextTab.PADDING_SMALL);
				textView.setTextColor(tab.normalColor);
				textView.setTextSize(15);
				textView.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL);
				textView.setOnClickListener(tab);
				textView.setText(tab.tabTitles[i]);

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				// Margins go only between neighbours; e.g. for three tabs the left/right margins
				// are 0/L, L/L and L/0 with L = `PADDING_LARGE`, so adjacent labels sit 2L apart.
				int marginLeft = 0;
				if (i > 0) {
					marginLeft = TextTab.PADDING_LARGE;
				}
				int marginRight = 0;
				if (i < (tabCount - 1)) {
					marginRight = TextTab.PADDING_LARGE;
				}
				layoutParams.setMargins(marginLeft, 0, marginRight, 0);

				textView.setLayoutParams(layoutParams);

				tab.tabViews[i] = textView;

				tab.tabLayout.addView(tab.tabViews[i]);
			}
			// Selection is posted to the layout's queue, so it runs after this pass has added
			// every label.
			tab.tabLayout.post(new TabSelector(this));
		}
	}
}
