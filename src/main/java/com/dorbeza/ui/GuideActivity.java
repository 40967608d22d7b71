/*
 * Shows a swipeable introduction of four images, with a row of dot indicators below the pager.
 * onCreate binds the views with ButterKnife and records the page count. setupPages then builds one
 * dot per image, selects the first dot, and installs the adapter and a page change listener. Both
 * the dot row and the adapter take their size from bannerIds, so adding a drawable there adds both
 * a page and a dot. onResume and onPause report page start and end to Umeng analytics.
 */
package com.dorbeza.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorbeza.R;
import com.dorbeza.util.DialogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {

    private final int[] bannerIds = new int[]{
            R.drawable.bg_init_1,
            R.drawable.bg_init_2,
            R.drawable.bg_init_3,
            R.drawable.bg_init_4
    };

    @Bind(R.id.guide_pages)
    ViewPager mGuidePages;
    @Bind(R.id.guide_indicator_layout)
    LinearLayout mIndicatorLayout;

    /**
     * Set from bannerIds.length in onCreate before setupPages reads it. It is zero until then.
     */
    int pageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);

        pageCount = bannerIds.length;

        setupPages();
    }


    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("GuideActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("GuideActivity");
        MobclickAgent.onPause(this);
    }

    private void setupPages() {

        ImageView tmp = new ImageView(this);

        // Each dot is 12 dp square and the dots are 14 dp apart. DialogUtil.dpToPx turns these
        // into the pixel sizes that LayoutParams takes.
        int indicatorSizeInPx = DialogUtil.dpToPx(12.0F);
        int indicatorSpaceInPx = DialogUtil.dpToPx(14.0F);
        tmp.setImageResource(R.drawable.ic_guide_indicator);

        LinearLayout.LayoutParams params;
        ImageView indicator;

        for (int i = 0; i < pageCount; i++) {
            indicator = new ImageView(this);
            indicator.setImageResource(R.drawable.ic_guide_indicator);
            params = new LinearLayout.LayoutParams(indicatorSizeInPx, indicatorSizeInPx);
            // Only dots after the first get a left margin, so the spacing falls between dots and
            // not before the row. With four dots the row is 4×12 + 3×14 = 90 dp wide.
            if (i > 0) {
                params.leftMargin = indicatorSpaceInPx;
            }
            params.bottomMargin = indicatorSpaceInPx;
            indicator.setLayoutParams(params);
            indicator.setSelected(false);
            mIndicatorLayout.addView(indicator);
        }

        // Marks the first dot as current to match the pager's starting page. This needs at least
        // one banner, because getChildAt(0) returns null on an empty row.
        mIndicatorLayout.getChildAt(0).setSelected(true);

        mGuidePages.setAdapter(new GuidePagerAdapter());
        // A limit equal to the page count keeps every page alive on both sides, so destroyItem is
        // not called while swiping among these four pages.
        mGuidePages.setOffscreenPageLimit(pageCount);
        mGuidePages.addOnPageChangeListener(new GuidePageChangeListener(GuideActivity.this));
    }

    /**
     * Builds every page view once up front and hands the pager the same ImageView for a given
     * position each time it asks.
     */
    private class GuidePagerAdapter extends PagerAdapter {
        private List<ImageView> pageViews;

        public GuidePagerAdapter() {
            int count = getCount();
            pageViews = new ArrayList<ImageView>(count);
            ImageView view;
            // 12 dp of padding on every side insets each cropped image from the pager's edges.
            int padding = DialogUtil.dpToPx(12.0F);
            for (int i = 0; i < count; i++) {
                view = new ImageView(GuideActivity.this);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setImageResource(bannerIds[i]);
                view.setPadding(padding, padding, padding, padding);
                pageViews.add(view);
            }
        }

        @Override
        public int getCount() {
            return bannerIds.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the view itself as the page key, which isViewFromObject matches by identity.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view but keeps it in pageViews, so a later instantiateItem for this
            // position adds the same instance back.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
