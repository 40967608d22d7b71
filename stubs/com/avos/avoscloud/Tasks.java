// Stand-in for the LeanCloud SDK's request threads: one background thread runs the in-memory
// backend work, then the callback is posted to the main looper. The caller waits for the (fast)
// work itself, so idling the main looper after a call always delivers its callback.
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Tasks {

    public interface Work<T> {
        T run() throws AVException;
    }

    public interface Done<T> {
        void done(T result, AVException e);
    }

    private static volatile Thread worker;

    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "avoscloud-background");
        t.setDaemon(true);
        worker = t;
        return t;
    });

    private Tasks() {
    }

    /** Runs work on the background thread, then done (if any) on the main thread. */
    public static <T> void inBackground(Work<T> work, Done<T> done) {
        Object[] outcome = new Object[2];
        Runnable job = () -> {
            try {
                outcome[0] = work.run();
            } catch (AVException e) {
                outcome[1] = e;
            }
        };
        if (Thread.currentThread() == worker) {
            job.run();
        } else {
            try {
                executor.submit(job).get();
            } catch (InterruptedException | ExecutionException e) {
                throw new RuntimeException(e);
            }
        }
        if (done != null) {
            @SuppressWarnings("unchecked") T result = (T) outcome[0];
            onMain(() -> done.done(result, (AVException) outcome[1]));
        }
    }

    public static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
