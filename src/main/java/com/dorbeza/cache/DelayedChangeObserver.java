/*
 * Debounces content change notifications. Each change removes and reposts one shared
 * NotifyRunnable on a handler, so a burst of changes gives a single listener callback one second
 * after its last change. cancelPending drops a callback that is still waiting.
 */
package com.dorbeza.cache;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/**
 * 通过handler延迟改变监听器
 */
public class DelayedChangeObserver extends ContentObserver {
	/**
	 * 推迟通知
	 */
	Runnable pendingRunnable = null;
	/**
	 * 监听器用来监听改变值
	 */
	ChangeListener listener = null;
	/**
	 * handler
	 */
	Handler handler = new Handler();
	/**
	 * 监听器设置
	 */
	public DelayedChangeObserver(ChangeListener listener) {
		super(null);
		this.listener = listener;
	}
	/**
	 * 接口
	 */
	public interface ChangeListener {
		/**
		 * 内容改变时回调
		 */
		void onChanged();
	}

	/**
	 * 延迟1秒后通知，期间的多次改变只通知一次
	 */
	@Override
	public void onChange(boolean selfChange) {
		if (this.pendingRunnable != null) {
			// we already have a pending callback, remove it.
			handler.removeCallbacks(pendingRunnable);
		} else {
			pendingRunnable = new NotifyRunnable(this);
		}
		// E.g. changes at 0 ms and 400 ms give a single callback at 1400 ms, because the second
		// call removes the first post before reposting.
		handler.postDelayed(pendingRunnable, 1000L);
	}

	/**
	 * 取消改变
	 */
	public void cancelPending() {
		if (pendingRunnable != null) {
			handler.removeCallbacks(pendingRunnable);
		}
	}

	@Override
	public void onChange(boolean selfChange, Uri uri) {
		onChange(selfChange);
	}
}
