package com.dorbeza.ui;

import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import com.avos.avoscloud.AVException;
import com.dorbeza.TestSupport;
import com.dorbeza.console.Console;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** What the photo and sticker tests share: the device's storage and media store, a user, waiting. */
public final class PhotoSupport {

    private PhotoSupport() {
    }

    /** Mounted storage with the console's media store, and a new user logged in. */
    public static void deviceAndUser() throws AVException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(Console.MediaProvider.class, MediaStore.AUTHORITY);
        TestSupport.signUp(String.valueOf(13600000000L + System.nanoTime() % 100000000L), "贴纸");
    }

    /** Runs the main looper until done (at most 10 s), while background work goes on. */
    public static void settle(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowMainLooper().idle();
            Thread.yield();
        }
        shadowMainLooper().idle();
    }

    /** A blank image file of the given size (PNG or JPEG by its name). */
    public static File image(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(file.getName().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
