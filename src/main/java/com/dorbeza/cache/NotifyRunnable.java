/*
 * Task posted by DelayedChangeObserver. When it runs, it calls the observer's listener as it is at
 * that moment, if one is set.
 */
package com.dorbeza.cache;

/**
 * 通过runnable通知
 */
class NotifyRunnable implements Runnable {
	/**
	 * 所属观察者
	 */
	final DelayedChangeObserver observer;

	/**
	 * 默认赋值
	 */
	NotifyRunnable(DelayedChangeObserver observer) {
		this.observer = observer;
	}

	/**
	 * 运行的时候
	 */
	@Override
	public void run() {
		if (observer.listener != null) {
			observer.listener.onChanged();
		}
	}
}
