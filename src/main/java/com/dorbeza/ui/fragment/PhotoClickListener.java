package com.dorbeza.ui.fragment;

import android.view.View;

/**
 * A tap on a photo tile, whose tag is its index: a locked photo explains the lock, an unlocked
 * one opens the pager on the whole photo wall.
 */
class PhotoClickListener implements View.OnClickListener {

    final MainPageFragment fragment;

    PhotoClickListener(MainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        if (fragment.photoModels.get(index).lock) {
            fragment.showUnlockDialog();
        } else {
            fragment.openImagePager(index, fragment.photoUrls.toArray(new String[0]));
        }
    }
}
