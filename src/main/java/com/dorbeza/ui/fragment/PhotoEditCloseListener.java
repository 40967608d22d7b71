/*
 * Click listener that closes the photo edit fragment by calling its dismiss method.
 */
package com.dorbeza.ui.fragment;

import android.view.View;

class PhotoEditCloseListener implements View.OnClickListener {
    final PhotoEditFragment fragment;

    PhotoEditCloseListener(PhotoEditFragment photoEditFragment) {
        this.fragment = photoEditFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
