/*
 * Receives the clipped bitmap from the photo edit fragment, has the activity compress it and
 * upload it as the avatar, then calls uploadVerification with 1.
 */
package com.dorbeza.ui;

import android.graphics.Bitmap;

import com.dorbeza.ui.fragment.PhotoEditFragment;

class AvatarEditCallback implements PhotoEditFragment.ClipResultListener {

    final MyInfoActivity activity;

    AvatarEditCallback(final MyInfoActivity myInfoActivity) {
        this.activity = myInfoActivity;
    }

    @Override
    public void onImageClipped(final Bitmap bitmap) {
        activity.uploadAvatar(activity.compressBitmap(bitmap));
        activity.uploadVerification(1);
    }

}
