/*
 * Bottom tab handler for MainActivity's three-page ViewPager; fragments[i] is the fragment on page
 * i, and each must implement PlaneController for the casts below.
 */
package com.dorbeza.ui;

import android.view.View;

import com.dorbeza.R;
import com.dorbeza.ui.callback.PlaneController;

class TabClickListener implements View.OnClickListener {

    final MainActivity activity;

    TabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Tapping the tab of a page that is not shown scrolls to it with animation; tapping the
        // tab of the current page acts on that page's fragment instead.
        switch (v.getId()) {
            case R.id.chat_tab:
                // On the chat page a repeated tap only stops the fragment and does not start it
                // again.
                if (activity.viewPager.getCurrentItem() == 0) {
                    ((PlaneController) activity.fragments[0]).stop();
                } else {
                    activity.viewPager.setCurrentItem(0, true);
                }
                break;
            case R.id.home_tab:
                if (activity.viewPager.getCurrentItem() == 1) {
                    PlaneController homeFragment = (PlaneController) activity.fragments[1];
                    // Calling stop before start restarts the fragment rather than starting it a
                    // second time while it is running; the community tab does the same.
                    homeFragment.stop();
                    homeFragment.start();
                } else {
                    activity.viewPager.setCurrentItem(1, true);
                }
                break;
            case R.id.community_tab:
                if (activity.viewPager.getCurrentItem() == 2) {
                    PlaneController photoFragment = (PlaneController) activity.fragments[2];
                    photoFragment.stop();
                    photoFragment.start();
                } else {
                    activity.viewPager.setCurrentItem(2, true);
                }
                break;
            default:
                break;
        }
    }
}
