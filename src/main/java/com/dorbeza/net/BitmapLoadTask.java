/*
 * Resizes a bitmap that Volley has already delivered, on a background thread. It optionally stores
 * the result in ImageManager.memoryCache under the request URL, then shows it in the owning
 * listener's ImageView on the UI thread. CachingImageListener starts one task per cache miss and
 * passes the target size as the only execute argument.
 */
package com.dorbeza.net;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;

import com.dorbeza.FeelingApplication;
import com.dorbeza.util.ImageUtils2;

// Resizes a downloaded bitmap off the UI thread, then shows it.
class BitmapLoadTask extends AsyncTask {

	final CachingImageListener owner;
	final Bitmap bitmap;
	final String url;
	final boolean immediate;

	BitmapLoadTask(CachingImageListener owner, Bitmap bitmap, String url,
			boolean immediate) {
		super();
		this.owner = owner;
		this.bitmap = bitmap;
		this.url = url;
		this.immediate = immediate;
	}

	/**
	 * The cast holds only because the caller executes with an Integer[], whose first element is
	 * the target size.
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		return decodeAndCache((Integer[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showBitmap((Bitmap) result);
	}

	/**
	 * The put runs on the background thread and uses the same URL key that CachingImageListener
	 * looks up, so the next response for this URL can skip the resize.
	 */
	protected Bitmap decodeAndCache(Integer... params) {
		Bitmap result = ImageUtils2.resizeBitmap(bitmap, params[0]);
		if (owner.useMemoryCache) {
			ImageManager.memoryCache.putBitmap(url, result);
		}
		return result;
	}

	/**
	 * Called from onPostExecute on the UI thread. It crossfades from the placeholder over 100 ms
	 * unless the response was immediate or there is no placeholder.
	 */
	protected void showBitmap(Bitmap result) {
		if (!immediate && owner.placeholder != null) {
			TransitionDrawable td = new TransitionDrawable(new Drawable[] {
					owner.placeholder,
					new BitmapDrawable(FeelingApplication.getAppContext()
							.getResources(), result) });
			td.setCrossFadeEnabled(true);
			owner.view.setImageDrawable(td);
			td.startTransition(100);
		} else {
			owner.view.setImageBitmap(result);
		}
	}
}
