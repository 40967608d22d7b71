/*
 * A bar of up to three text tabs with a sliding indicator beneath them. The setters store titles,
 * and a TabBuilder posted to tabLayout later does the actual building. A tab click is mapped to an
 * index and reported to the TabClickListener. The labels are then recoloured and the indicator is
 * animated to index × itemWidth. Plain click listeners on the bar are refused in favour of
 * setTabClickListener.
 */
package com.dorbeza.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorbeza.R;
import com.dorbeza.util.DialogUtil;

public class TextTab extends FrameLayout implements View.OnClickListener {
    LinearLayout tabLayout;
    TextView[] tabViews;
    String[] tabTitles;

    /**
     * Converted once, when the class is loaded.
     */
    static final int PADDING_SMALL = DialogUtil.dpToPx(8.0F);
    static final int PADDING_LARGE = DialogUtil.dpToPx(16.0F);
    int normalColor;
    private int selectedColor;
    private View indicator;
    /**
     * Indicator offset per tab: with 120 px tabs, selecting tab 2 slides the indicator to 240.
     */
    float itemWidth;
    private int currentItem;
    private ObjectAnimator indicatorAnimator;
    /**
     * The start index set by setTabItemsWithIndex, after range clamping.
     */
    int initialIndex;

    TabClickListener tabClickListener;


    public TextTab(Context context) {
        super(context);
        initViews();
    }

    public TextTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // With this view as root, the inflated children attach to this FrameLayout and the lookups
        // below search them.
        View layout = inflate(getContext(), R.layout.view_text_tab, this);
        indicator = ButterKnife.findById(layout, R.id.actionbar_tab_indicator);
        tabLayout = ButterKnife.findById(layout, R.id.text_tab_layout);
        selectedColor = getContext().getResources().getColor(R.color.main_page_feeling_color);
        normalColor = getContext().getResources().getColor(R.color.text_color_normal2);
    }

    public void setTabItems(String... items) {
        tabTitles = items;
        // The array is stored before the size check, so a rejected call still replaces tabTitles;
        // a null array throws NullPointerException here.
        if (tabTitles.length > 3){
            throw new IllegalArgumentException("items cannot more than 3 items");
        }
        updateIndicator();
    }

    /**
     * Falls back to the first tab when initialIndex is not less than the number of items.
     * @param initialIndex
     * @param items
     */
    public void setTabItemsWithIndex(int initialIndex, String... items){
        if (items == null){
            throw new IllegalArgumentException("items cannot be null");
        }
        if (items.length > 3){
            throw new IllegalArgumentException("items cannot more than 3 items");
        }

        tabTitles = items;
        // Example: with three items, index 3 becomes 0 and index 1 stays 1; negative indexes are
        // not clamped.
        initialIndex = initialIndex >= tabTitles.length ? 0 : initialIndex;
        this.initialIndex = initialIndex;
        updateIndicator();
    }


    private void updateIndicator() {
        // Posting defers the build until tabLayout's message queue runs it. Until then tabViews
        // may be null, and setSelectedItem only records currentItem.
        tabLayout.post(new TabBuilder(this));
    }

    public void setTabClickListener(TabClickListener listener) {
        tabClickListener = listener;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Any listener set on the bar itself is refused with an exception.
        throw new IllegalStateException("Please use setTabClickListener() instead");
    }

    @Override
    public void onClick(View v) {
        int index;
        // Matches by identity. Any view that is neither of the first two counts as the third, so
        // tabViews needs at least two entries.
        if (v == tabViews[0])
            index = 0;
        else if (v == tabViews[1])
            index = 1;
        else
            index = 2;

        // The listener runs before the selection changes, so getCurrentItem inside it still
        // returns the old index.
        if (tabClickListener != null)
            tabClickListener.onTabClick(v, index);

        setSelectedItem(index);
    }

    public void setSelectedItem(int position) {
        currentItem = position;
        // Before the tabs are built, only currentItem changes; the colours and the indicator are
        // left alone.
        if (tabViews != null) {
            for (TextView tabTitle : tabViews) {
                tabTitle.setTextColor(normalColor);
            }
            // position must be inside tabViews, or this throws ArrayIndexOutOfBoundsException.
            tabViews[position].setTextColor(selectedColor);

            // Created once and reused: a 160 ms animation of the indicator's translationX.
            if (indicatorAnimator == null)
                indicatorAnimator = ObjectAnimator.ofFloat(indicator, "translationX", 0.0F)
                        .setDuration(160L);

            // A running animation is cancelled so the indicator slides to the newest target.
            indicatorAnimator.cancel();
            indicatorAnimator.setFloatValues(position * itemWidth);
            indicatorAnimator.start();
        }
    }

    public int getCurrentItem() {
        // The last position passed to setSelectedItem, even if the tabs were not built yet.
        return currentItem;
    }

    public interface TabClickListener {
        void onTabClick(View v, int index);
    }

}
