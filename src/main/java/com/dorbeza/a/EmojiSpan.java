/*
 * Supplies a drawable resource to DynamicDrawableSpan, loading it on first request and sizing it
 * as a size-by-size square.
 */
package com.dorbeza.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

class EmojiSpan extends DynamicDrawableSpan {
	private final Context context;
	private final int resId;
	private final int size;

	private Drawable drawable;

	public EmojiSpan( Context context, int resId, int size ) {
		this.context = context;
		this.resId = resId;
		this.size = size;
	}


	@Override
	public Drawable getDrawable() {
		// The drawable is loaded once and cached. If the lookup throws, drawable stays null, null
		// is returned, and the next call tries again.
		if ( drawable == null ) {
			try {
				drawable = context.getResources().getDrawable( resId );
				int size = this.size;
				drawable.setBounds( 0, 0, size, size );
			} catch ( Exception e ) {
			}
		}
		return drawable;
	}
}
