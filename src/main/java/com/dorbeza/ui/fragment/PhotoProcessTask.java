/*
 * Re-blurs the photo fragment's image in the background. It shows the progress dialog first, then
 * blurs blurBitmap by blurRadius off the main thread. Finally it installs the result as
 * clearBitmap, relabels the clarity button and dismisses the dialog.
 */
package com.dorbeza.ui.fragment;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.dorbeza.R;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.ImageUtils2;

class PhotoProcessTask extends AsyncTask<String, Void, Bitmap> {
    final PhotoFragment fragment;

    PhotoProcessTask(PhotoFragment photoFragment) {
        this.fragment = photoFragment;
    }


    protected Bitmap processImage(String... params) {
        return ImageUtils2.blur(fragment.blurBitmap, fragment.blurRadius);
    }

    protected void showProcessed(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        fragment.clearBitmap = bitmap;
        // A photoType of 2 updates photoView. Any other value updates avatarView, without changing
        // either view's visibility.
        if (fragment.photoType == 2)
            fragment.photoView.setImageBitmap(bitmap);
        else
            fragment.avatarView.setImageBitmap(bitmap);
        fragment.clarityButton.setText(R.string.photo_set_clear);
        DialogUtil.dismissSafely(fragment.progressDialog);
        // isBlurred is set to false together with the photo_set_clear label, so the flag and the
        // button text change at the same step.
        fragment.isBlurred = false;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return processImage(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showProcessed(bitmap);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The progress dialog is created on the first run and kept on the fragment. Later runs
        // only call show on it.
        if (fragment.progressDialog == null)
            fragment.progressDialog = DialogUtil.showProgressDialog(fragment.getActivity(),
                    R.string.photo_processing, false);
        else
            fragment.progressDialog.show();
    }
}
