package com.dorbeza.net;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.a.a.a.h;
import com.a.a.x;
import com.dorbeza.FeelingApplication;

/**
 * Shows the delivered bitmap as it is, with no resizing and no memory cache.
 */
final class DefaultImageListener implements h.d_2 {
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
	public void a(x error) {
		// A null error drawable leaves the current image in place.
		if (errorDrawable != null) {
			view.setImageDrawable(errorDrawable);
		}
	}

	@Override
	public void a(h.c_2 response, boolean isImmediate) {
		// A null bitmap shows the placeholder if there is one, otherwise nothing changes.
		if (response.b() != null) {
			// Cross-fades from the placeholder over 100 ms only for non-immediate results;
			// otherwise the bitmap is set at once.
			if (!isImmediate && placeholder != null) {
				TransitionDrawable td = new TransitionDrawable(new Drawable[] {
						placeholder,
						new BitmapDrawable(FeelingApplication.getAppContext()
								.getResources(), response.b()) });
				td.setCrossFadeEnabled(true);
				view.setImageDrawable(td);
				td.startTransition(100);
			} else {
				view.setImageBitmap(response.b());
			}
		} else if (placeholder != null) {
			view.setImageDrawable(placeholder);
		}
	}
}
