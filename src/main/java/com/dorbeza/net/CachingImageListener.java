/*
 * Volley image listener that shows a resized copy of each downloaded bitmap in one ImageView. When
 * memory caching is on, it first looks in ImageManager.memoryCache for a copy an earlier
 * BitmapLoadTask stored, and shows that directly. Otherwise it hands the raw bitmap and targetSize
 * to a new BitmapLoadTask, which reads this listener's fields to cache and display the result.
 */
package com.dorbeza.net;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.dorbeza.FeelingApplication;

final class CachingImageListener implements ImageLoader.ImageListener {
	final Drawable errorDrawable;
	final boolean useMemoryCache;
	final ImageView view;
	final Drawable placeholder;
	final int targetSize;

	CachingImageListener(Drawable errorDrawable, ImageView view,
			boolean memoryCache, Drawable placeholder, int targetSize) {
		this.errorDrawable = errorDrawable;
		this.view = view;
		this.useMemoryCache = memoryCache;
		this.placeholder = placeholder;
		this.targetSize = targetSize;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (errorDrawable != null) {
			view.setImageDrawable(errorDrawable);
		}
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer response, final boolean isImmediate) {
		if (response.getBitmap() != null) {
			if (useMemoryCache) {
				// The key is response.getRequestUrl(), the same key BitmapLoadTask stores under, so a hit
				// shows the already resized copy and skips another resize.
				Bitmap b = ImageManager.memoryCache.getBitmap(response.getRequestUrl());
				if (b != null) {
					if (!isImmediate && placeholder != null) {
						TransitionDrawable td = new TransitionDrawable(
								new Drawable[] {
										placeholder,
										new BitmapDrawable(FeelingApplication
												.getAppContext().getResources(), b) });
						td.setCrossFadeEnabled(true);
						view.setImageDrawable(td);
						td.startTransition(100);
					} else {
						view.setImageBitmap(b);
					}
					return;
				}
			}
			Bitmap bitmap = response.getBitmap();
			String url = response.getRequestUrl();
			// Each miss starts its own task, so two responses for the same URL both resize, and
			// the later put replaces the earlier entry.
			new BitmapLoadTask(this, bitmap, url, isImmediate)
					.execute(new Integer[] { targetSize });
		} else if (placeholder != null) {
			view.setImageDrawable(placeholder);
		}
	}
}
