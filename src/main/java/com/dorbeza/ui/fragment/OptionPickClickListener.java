/*
 * Click listener for a photo in the main-page grid. It copies the fragment's photoUrls into an
 * array and opens the image pager at the index stored in the clicked view's tag.
 */
package com.dorbeza.ui.fragment;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

class OptionPickClickListener implements View.OnClickListener {

    final MyMainPageFragment fragment;

    OptionPickClickListener(MyMainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        List<String> photoUrls = new ArrayList<>();
        for (int i = 0; i < fragment.photoUrls.size(); i++) {
            photoUrls.add(fragment.photoUrls.get(i));
        }
        String[] arrUrls = photoUrls.toArray(new String[0]);
        // The tag must be a decimal integer string, otherwise Integer.valueOf throws
        // NumberFormatException.
        fragment.openImagePager(Integer.valueOf(v.getTag().toString()), arrUrls);
    }
}
