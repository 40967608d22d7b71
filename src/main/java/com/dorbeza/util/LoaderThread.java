/*
 * Runs the image-loading looper thread and signals handlerStarted once loaderHandler exists.
 */
package com.dorbeza.util;

import android.os.Looper;

class LoaderThread extends Thread {

    final ImageLoader loader;

    LoaderThread(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        Looper.prepare();
        // Created after Looper.prepare so the handler binds to this thread's looper.
        loader.loaderHandler = new LoaderHandler(this);
        loader.handlerStarted.release();
        Looper.loop();
    }

}
