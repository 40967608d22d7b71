/*
 * An AsyncTask that decodes the first given path on a background thread through
 * ThumbnailAdapter.decodeThumbnail, then sets the result on the holder's image on the UI thread.
 */
package com.dorbeza.ui.adapter;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class ThumbnailLoadTask extends AsyncTask<String, Integer, Bitmap> {
    final ThumbnailAdapter.ThumbnailViewHolder holder;

    final ThumbnailAdapter owner;

    ThumbnailLoadTask(ThumbnailAdapter adp, ThumbnailAdapter.ThumbnailViewHolder holder) {
        super();
        this.owner = adp;
        this.holder = holder;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return decodeInBackground(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showBitmap(result);
    }

    protected Bitmap decodeInBackground(String... paths) {
        return ThumbnailAdapter.decodeThumbnail(paths[0]);
    }

    protected void showBitmap(Bitmap result) {
        // A null result, for example from a missing file, leaves the image with no bitmap.
        holder.image.setImageBitmap(result);
    }
}
