package com.dorbeza.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Fades pages out as they move away from the centre.
 */
class FadePageTransformer implements ViewPager.PageTransformer {

    final MainActivity activity;

    FadePageTransformer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void transformPage(View page, float position) {
        // Alpha is ||position| - 1|: 1 at 0, 0.5 at ±0.5, 0 at ±1, and 1 again at ±2.
        page.setAlpha(Math.abs(Math.abs(position) - 1f));
    }
}
