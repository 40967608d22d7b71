package com.dorbeza.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * Loads thumbnails of local image files into ImageViews: decoded at the view's size on a pool of
 * threads, fed one task at a time by a loader thread in FIFO or LIFO order, kept in an LRU cache,
 * and shown on the main thread only if the view still shows the same path (its tag).
 */
public class ImageLoader {

    public enum TaskOrder {
        FIFO, LIFO
    }

    private static ImageLoader instance;

    private final BitmapCache cache;
    private final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
    private final TaskOrder order;
    final ExecutorService executor;
    /** One permit a pool thread; the loader thread waits for one before starting the next task. */
    final Semaphore taskPermits;
    /** Released once the loader thread has its handler. */
    final Semaphore handlerStarted = new Semaphore(0);
    LoaderHandler loaderHandler;
    final ResultHandler resultHandler;

    private ImageLoader(int threadCount, TaskOrder order) {
        this.order = order;
        executor = Executors.newFixedThreadPool(threadCount);
        taskPermits = new Semaphore(threadCount);
        cache = new BitmapCache(this, (int) (Runtime.getRuntime().maxMemory() / 8));
        // Made on the calling (main) thread, so results are shown there.
        resultHandler = new ResultHandler(this);
        new LoaderThread(this).start();
    }

    /** The one loader; the thread count and order of the first call stay. */
    public static synchronized ImageLoader getInstance(int threadCount, TaskOrder order) {
        if (instance == null) {
            instance = new ImageLoader(threadCount, order);
        }
        return instance;
    }

    public void loadImage(String path, ImageView imageView) {
        imageView.setTag(path);
        Bitmap bitmap = getCachedBitmap(path);
        if (bitmap == null) {
            addTask(new LoadRunnable(this, imageView, path));
        } else {
            LoadedImage loadedImage = new LoadedImage();
            loadedImage.bitmap = bitmap;
            loadedImage.imageView = imageView;
            loadedImage.url = path;
            resultHandler.sendMessage(Message.obtain(resultHandler, 0, loadedImage));
        }
    }

    private synchronized void addTask(Runnable task) {
        tasks.add(task);
        if (loaderHandler == null) {
            handlerStarted.acquireUninterruptibly();
        }
        loaderHandler.sendEmptyMessage(0);
    }

    synchronized Runnable takeNextTask() {
        return order == TaskOrder.FIFO ? tasks.removeFirst() : tasks.removeLast();
    }

    /** The view's size, else its layout size, else the screen's. */
    ImageSize getImageSize(ImageView imageView) {
        ImageSize size = new ImageSize();
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int screenWidth = imageView.getContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = imageView.getContext().getResources().getDisplayMetrics().heightPixels;
        size.width = imageView.getWidth() > 0 ? imageView.getWidth()
                : params != null && params.width > 0 ? params.width : screenWidth;
        size.height = imageView.getHeight() > 0 ? imageView.getHeight()
                : params != null && params.height > 0 ? params.height : screenHeight;
        return size;
    }

    /** The file decoded at the smallest power-of-two sample that still covers width x height. */
    Bitmap decodeBitmap(String path, int width, int height) {
        return BitmapFactory.decodeFile(path, ImageUtils2.calculateInSampleSize(path, width, height));
    }

    void cacheBitmap(String path, Bitmap bitmap) {
        if (bitmap != null && getCachedBitmap(path) == null) {
            cache.put(path, bitmap);
        }
    }

    Bitmap getCachedBitmap(String path) {
        return cache.get(path);
    }

    static class ImageSize {
        int width;
        int height;
    }

    class LoadedImage {
        Bitmap bitmap;
        ImageView imageView;
        String url;
    }
}
