/*
 * Cloud-function callback that turns the returned map into the photo wall. Each map in the
 * photoWall list becomes an AVImageFile in photos, with its url also put in photoPaths, and a
 * fresh PhotoWallAdapter is set on the grid. Both lists are rebuilt only when the map is
 * non-empty. An empty map or an error keeps the old photos and shows a toast.
 */
package com.dorbeza.ui;

import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.dorbeza.model.AVImageFile;
import com.dorbeza.ui.adapter.PhotoWallAdapter;
import com.dorbeza.util.DialogUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Update the grid view when photos loaded
 */
class PhotoWallLoadCallback extends FunctionCallback {
    final PhotoWallActivity activity;

    PhotoWallLoadCallback(PhotoWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(Object o, AVException e) {
        if (null == e) {
            HashMap map = (HashMap) o;
            if (map.size() > 0) {
                activity.photos.clear();
                activity.photoPaths.clear();

                List<HashMap> items = (List<HashMap>) map.get("photoWall");
                for (HashMap item : items) {
                    // Concatenating with "" turns a missing key into the text "null" rather than a
                    // null reference.
                    AVImageFile photo = new AVImageFile("" + item.get("objectId"), "" + item.get("url"));
                    activity.photos.add(photo);
                    activity.photoPaths.add(photo.url);
                }
                // The adapter is recreated rather than notified, so the grid rebinds from the new
                // paths.
                activity.adapter = new PhotoWallAdapter(activity.photoPaths, true, 100);
                activity.photoGrid.setAdapter(activity.adapter);
            } else {
                // No data.
                Toast.makeText(activity.getApplicationContext(), "对不起亲，数据获取失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The request failed.
            Toast.makeText(activity.getApplicationContext(), "数据请求出错", Toast.LENGTH_SHORT).show();
        }
        // Reached on every path, so the progress dialog is closed whether loading worked or not.
        DialogUtil.dismissSafely(activity.progressDialog);
    }
}
