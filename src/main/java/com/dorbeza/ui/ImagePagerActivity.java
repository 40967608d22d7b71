package com.dorbeza.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dorbeza.R;
import com.dorbeza.ui.adapter.SimplePageAdapter;
import com.dorbeza.ui.fragment.PhotoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the photos whose urls arrive in "image_urls" (String[]), one PhotoFragment each,
 * starting at "image_index", with an "i/n" indicator.
 */
public class ImagePagerActivity extends BaseActivity {

    ViewPager viewPager;
    TextView indicatorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        viewPager = (ViewPager) findViewById(R.id.image_pager);
        indicatorView = (TextView) findViewById(R.id.image_pager_indicator);

        List<Fragment> pages = new ArrayList<>();
        for (String url : getIntent().getStringArrayExtra("image_urls")) {
            pages.add(PhotoFragment.newInstance(url, 2, 0, false));
        }
        viewPager.setAdapter(new SimplePageAdapter(getSupportFragmentManager(), pages));
        ImagePageChangeListener pageChangeListener = new ImagePageChangeListener(this);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
        // Opening on a page is no page change, so the indicator is set here once.
        pageChangeListener.onPageSelected(viewPager.getCurrentItem());
    }
}
