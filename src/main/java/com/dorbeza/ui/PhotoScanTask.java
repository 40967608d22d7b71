/*
 * Scans the device's external image store and fills the chooser activity's shared state. Every
 * non-null path goes into imagePaths, and each distinct parent folder becomes one AlbumDir in
 * dirList with its image count. The folder with the most images becomes currentDir. selectedPaths
 * serves as the seen-folders set during the scan and is nulled afterwards, so another run needs a
 * fresh set. It finally posts an empty message to the activity's handler so the main thread can
 * show the results.
 */
package com.dorbeza.ui;

import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.MediaColumns;

import com.dorbeza.provider.AlbumDir;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

class PhotoScanTask implements Runnable {
    final PhotoChooseActivity activity;

    PhotoScanTask(PhotoChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final String[] projection = new String[] {
                BaseColumns._ID, MediaColumns.DATA, ImageColumns.BUCKET_DISPLAY_NAME,
                ImageColumns.DATE_TAKEN, MediaColumns.MIME_TYPE
        };
        final Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // No ASC or DESC is given, so rows come oldest-modified first.
        Cursor cursor = activity.getContentResolver().query(contentUri, projection, null, null,
                MediaColumns.DATE_MODIFIED);
        if (null != cursor && cursor.moveToFirst()) {
            String firstImage = null;
            String path;
            do {
                // Column 1 is DATA, the file path, by the projection's order.
                path = cursor.getString(1);
                if (null != path) {
                    if (null == activity.imagePaths) {
                        activity.imagePaths = new ArrayList<String>();
                    }
                    activity.imagePaths.add(path);
                    if (null == firstImage) {
                        firstImage = path;
                    }

                    File file = new File(path);
                    File parent = file.getParentFile();
                    // Inside a do-while, continue jumps to the while condition, so moveToNext
                    // still runs.
                    if (null == parent)
                        continue;
                    String parentPath = parent.getAbsolutePath();

                    // Each folder is counted once, while later images in it still go into
                    // imagePaths above.
                    if (activity.selectedPaths.contains(parentPath))
                        continue;
                    activity.selectedPaths.add(parentPath);
                    AlbumDir dir = new AlbumDir();
                    dir.setPath(parentPath);
                    dir.setTitle(path);
                    // Record current directory, if the count is more than current directory,
                    // replace it with the dir
                    if (null != parent.list()) {
                        // The count comes from the folder's files matching ImageFileFilter, not
                        // from cursor rows. Folders whose list() is null get no AlbumDir.
                        int count = parent.list(new ImageFileFilter()).length;
                        activity.photoCount += count;
                        dir.setCount(count);
                        activity.dirList.add(dir);
                        // Strict greater-than: on a tie the folder found first stays current.
                        if (count > activity.loadedCount) {
                            activity.loadedCount = count;
                            activity.currentDir = parent;
                        }
                    }
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        // Reverse the image paths by date
        if (null != activity.imagePaths) {
            // Reversing turns the oldest-first cursor order into newest-first.
            Collections.reverse(activity.imagePaths);
        }
        activity.selectedPaths = null;
        // Scan completely, send a empty message to main thread
        activity.handler.sendEmptyMessage(272);
    }
}
