/*
 * Blurs the photo fragment's blurBitmap by its blurRadius in the background. On the main thread it
 * then stores the result as clearBitmap and displays it. It hides the loading bar and reveals the
 * container last.
 */
package com.dorbeza.ui.fragment;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.dorbeza.util.ImageUtils2;

class BlurBitmapTask extends AsyncTask<String, Void, Bitmap> {
    final PhotoLoadListener parent;

    BlurBitmapTask(PhotoLoadListener photoFragment) {
        parent = photoFragment;
    }


    @Override
    protected Bitmap doInBackground(String... params) {
        return blurImage(params);
    }

    protected Bitmap blurImage(String... params) {
        return ImageUtils2.blur(parent.fragment.blurBitmap, parent.fragment.blurRadius);
    }

    protected void showBlurred(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        parent.fragment.clearBitmap = bitmap;
        // A photoType of 2 shows the bitmap in photoView. Any other value hides photoView and
        // shows the bitmap in avatarView.
        if (parent.fragment.photoType == 2)
            parent.fragment.photoView.setImageBitmap(bitmap);
        else {
            parent.fragment.photoView.setVisibility(View.GONE);
            parent.fragment.avatarView.setImageBitmap(bitmap);
            parent.fragment.avatarView.setVisibility(View.VISIBLE);
        }
        parent.fragment.loadingBar.setVisibility(View.GONE);
        parent.fragment.container.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showBlurred(bitmap);
    }
}
