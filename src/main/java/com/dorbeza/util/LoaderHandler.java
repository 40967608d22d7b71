/*
 * Runs on the loader thread, turning each message into one task for the loader's executor.
 */
package com.dorbeza.util;

import android.os.Handler;
import android.os.Message;

class LoaderHandler extends Handler {

    final LoaderThread thread;

    LoaderHandler(LoaderThread loaderThread) {
        this.thread = loaderThread;
    }

    @Override
    public void handleMessage(Message msg) {
        thread.loader.executor.execute(thread.loader.takeNextTask());
        try {
            // Blocks here until a permit is free, so later messages wait and running tasks stay
            // bounded by the permits.
            thread.loader.taskPermits.acquire();
        } catch (InterruptedException e) {
        }
    }

}
