/*
 * Holds process-wide Volley state for image loading. There is a started RequestQueue backed by a
 * 10 MiB disk cache, and an ImageLoader with its own in-memory LRU. A second LRU, memoryCache, is
 * what CachingImageListener and BitmapLoadTask use for resized copies. Callers build a listener
 * with a createImageListener overload and pass it with a URL to load, which queues the request
 * through the ImageLoader. All of this is built once by static initializers when the class is
 * first used.
 */
package com.dorbeza.net;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Environment;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.dorbeza.FeelingApplication;

import java.io.File;

public class ImageManager {

	/**
	 * Declared first because static fields initialize in textual order, and imageLoader and
	 * diskCache both read requestQueue; placed below them, they would see null.
	 */
	public static RequestQueue requestQueue = createRequestQueue();

	/**
	 * One eighth of the app's memory class, in bytes: a memory class of 64 MB gives 64*1024*1024/8
	 * = 8388608.
	 */
	private static final int cacheSize = 
		((ActivityManager) FeelingApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass()*1024*1024/8;
	
	/**
	 * This cache is separate from memoryCache, though both get cacheSize; it holds the loader's
	 * decoded bitmaps, not the resized copies.
	 */
	private static ImageLoader imageLoader = 
			new ImageLoader(requestQueue, new BitmapLruCache(cacheSize));

	static BitmapLruCache memoryCache = new BitmapLruCache(cacheSize);

    /**
     * The cast holds because createRequestQueue builds the queue on a DiskBasedCache.
     */
    private static com.android.volley.toolbox.DiskBasedCache diskCache = (com.android.volley.toolbox.DiskBasedCache) requestQueue.getCache();

	private static com.android.volley.Cache createDiskCache() {
		// Capped at 10*1024*1024 = 10485760 bytes.
		return new com.android.volley.toolbox.DiskBasedCache(getDiskCacheDir(FeelingApplication.getAppContext()), 10*1024*1024);
	}

	private static RequestQueue createRequestQueue() {
		RequestQueue queue = new RequestQueue(createDiskCache(), new com.android.volley.toolbox.BasicNetwork(new HurlStack()));
		// Started here so that requests are dispatched as soon as load adds them.
		queue.start();
		return queue;
	}

	public static ImageLoader.ImageContainer load(String requestUrl, ImageLoader.ImageListener listener) {
		// Bounds of 0 mean the loader decodes without a size limit.
		return load(requestUrl, listener, 0, 0);
	}

	public static ImageLoader.ImageContainer load(String requestUrl, ImageLoader.ImageListener listener,
			int maxWidth, int maxHeight) {
        // A null URL makes no request and returns null, so the listener is never called.
        if(requestUrl == null) return null;
		return imageLoader.get(requestUrl, listener, maxWidth, maxHeight);
	}

	/**
	 * new listener will not cache downloaded bitmap.
	 * 
	 * @return a DefaultImageListener
	 */
	public static ImageLoader.ImageListener createImageListener(
			ImageView view, Drawable placeholder, Drawable errorDrawable) {
		return new DefaultImageListener(errorDrawable, view, placeholder);
	}

	/**
	 * uses a CachingImageListener unless extraSideLength is 0.
	 * 
	 * @param memoryCache
	 *            if true, will cache to memory
	 * 
	 * @return a DefaultImageListener or a CachingImageListener
	 */
	public static ImageLoader.ImageListener createImageListener(
			ImageView view, Drawable placeholder, int extraSideLength,
			boolean memoryCache) {
		// With 0 the result is a DefaultImageListener and memoryCache is ignored; in both branches
		// the placeholder also serves as the error drawable.
		if (extraSideLength == 0) {
			return createImageListener(view, placeholder, placeholder);
		}
		return createImageListener(view, placeholder, placeholder,
				extraSideLength, memoryCache);
	}

	/**
	 * Memory caching is off for listeners from this overload.
	 */
	public static ImageLoader.ImageListener createImageListener(
			ImageView view, Drawable placeholder, Drawable errorDrawable,
			int extraSideLength) {
		return createImageListener(view, placeholder, errorDrawable,
				extraSideLength, false);
	}

	public static ImageLoader.ImageListener createImageListener(
			ImageView view, Drawable placeholder, Drawable errorDrawable,
			int extraSideLength, boolean memoryCache) {
		return new CachingImageListener(
				errorDrawable, view, memoryCache, placeholder, extraSideLength);
	}

	/**
	 * get the disk cache dir of app on external storage.
	 */
	private static File getDiskCacheDir(Context context) {
		if (supportsExternalCache()) {
			return context.getExternalCacheDir();
		}
		// Used only below API 8; the path becomes external storage plus
		// /Android/data/<package>/cache/.
		return new File(getAppCacheDir(context) + "/cache/");
	}

	/**
	 * if app can use external cache to store files. Android 2.2 (8) added this
	 * feature.
	 * 
	 * @return if we can use external cache.
	 */
	private static boolean supportsExternalCache() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	/**
	 * get the folder path of app in sd-card: sdcard/Android/data/[package name]
	 * 
	 * @param context
	 *            ApplicationContext
	 */
	private static File getAppCacheDir(Context context) {
		final String cacheDir = "/Android/data/" + context.getPackageName();
		return new File(Environment.getExternalStorageDirectory().getPath()
				+ cacheDir);
	}

	/**
	 * Public twin of DefaultImageListener, with the same placeholder, crossfade and error
	 * handling, for callers outside this package.
	 */
	public static class ImageViewCallback implements ImageLoader.ImageListener {
		private ImageView imageView;
		private Drawable placeholder, errorDrawable;

		public ImageViewCallback(ImageView imageView, Drawable placeholder,
				Drawable errorDrawable) {
			super();
			this.imageView = imageView;
			this.placeholder = placeholder;
			this.errorDrawable = errorDrawable;
		}

        @Override
        public void onErrorResponse(VolleyError error) {
            if (errorDrawable != null) {
                imageView.setImageDrawable(errorDrawable);
            }
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            if (response.getBitmap() != null) {
                if (!isImmediate && placeholder != null) {
                    TransitionDrawable td =
                            new TransitionDrawable(new Drawable[] {
                                    placeholder,
                                    new BitmapDrawable(FeelingApplication.getAppContext()
                                    		.getResources(), response.getBitmap())
                            });
                    td.setCrossFadeEnabled(true);
                    imageView.setImageDrawable(td);
                    td.startTransition(100);
                } else {
                    imageView.setImageBitmap(response.getBitmap());
                }
            } else if (placeholder != null) {
                imageView.setImageDrawable(placeholder);
            }
        }
    }
}
