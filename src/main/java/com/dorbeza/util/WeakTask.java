/*
 * Runs a Runnable at most once per reset through a weak reference. The run is skipped when the
 * referent is gone or, for a Fragment, when it is not added.
 */
package com.dorbeza.util;

import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class WeakTask<T> implements Runnable {
	private WeakReference<T> reference;
	private Runnable task;
	private AtomicBoolean finished;

	/**
	 * 创建一个弱引用的runnable
	 */
	public WeakTask( WeakReference<T> reference ) {
		this.reference = reference;
		finished = new AtomicBoolean( false );
	}

	@Override
	public void run() {
		if ( reference == null || reference.get() == null ) {
			return;
		}

		T obj = reference.get();
		if( obj instanceof Fragment ){
			// A skipped run leaves finished false, so a later run can still execute the task.
			if( !((Fragment)obj).isAdded()){
				return;
			}
		}

		if ( !finished.get() ) {
			finished.set( true );
            // finished is set even when no task is assigned, so a task set later needs reset()
            // before it runs.
            if ( task != null )
                task.run();
		}

    }

	/**
	 * 重置,没finished的情况下可运行
	 */
	public void reset(){
		finished.set( false );
	}

	public void setTask( Runnable task ){
		this.task = task;
	}
}
