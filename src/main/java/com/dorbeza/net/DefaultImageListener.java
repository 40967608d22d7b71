/*
 * Volley image listener that shows the delivered bitmap unchanged in one ImageView, without
 * resizing or using ImageManager.memoryCache. It falls back to the placeholder or the error
 * drawable.
 */
package com.dorbeza.net;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.dorbeza.FeelingApplication;

final class DefaultImageListener implements ImageLoader.ImageListener {
	final Drawable errorDrawable;
	final ImageView view;
	final Drawable placeholder;

	DefaultImageListener(Drawable errorDrawable, ImageView view,
			Drawable placeholder) {
		this.errorDrawable = errorDrawable;
		this.view = view;
		this.placeholder = placeholder;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (errorDrawable != null) {
			view.setImageDrawable(errorDrawable);
		}
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
		if (response.getBitmap() != null) {
			// Only a non-immediate response, one that arrived after a fetch, crossfades from the
			// placeholder over 100 ms; an immediate one, served from the loader's memory cache, is
			// set directly.
			if (!isImmediate && placeholder != null) {
				TransitionDrawable td = new TransitionDrawable(new Drawable[] {
						placeholder,
						new BitmapDrawable(FeelingApplication.getAppContext()
								.getResources(), response.getBitmap()) });
				td.setCrossFadeEnabled(true);
				view.setImageDrawable(td);
				td.startTransition(100);
			} else {
				view.setImageBitmap(response.getBitmap());
			}
		} else if (placeholder != null) {
			view.setImageDrawable(placeholder);
		}
	}
}
