/*
 * Handles the cloud-function result that lists the wall photos. A non-empty map replaces photoList
 * and photoNames with one entry per item of its photoWall list, keeping the two lists
 * index-aligned. It then sizes the wall and installs a new adapter. An empty map or an error shows
 * a toast instead. The loading dialog is closed on every path.
 */
package com.dorbeza.ui;

import android.widget.LinearLayout;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.dorbeza.model.AVImageFile;
import com.dorbeza.ui.adapter.PhotoWallAdapter;

import java.util.HashMap;
import java.util.List;

class PhotoWallQueryCallback extends FunctionCallback {
    final BlackBoardActivity activity;
    PhotoWallQueryCallback(BlackBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(Object result, AVException e) {
        if (e == null) {
            // The result is cast to a map whose photoWall entry is a list of maps with objectId
            // and url keys.
            HashMap<String, Object> value = (HashMap<String, Object>) result;
            if (value.size() > 0) {
                // Both lists are cleared first, so running the query again does not append
                // duplicates.
                activity.photoList.clear();
                activity.photoNames.clear();
                List<HashMap> photoUrls = (List<HashMap>) value.get("photoWall");
                for (HashMap map :photoUrls) {
                    // String concatenation turns a missing key into the text "null" instead of
                    // throwing.
                    AVImageFile photoList = new AVImageFile(map.get("objectId") + "", map.get("url") + "");
                    activity.photoList.add(photoList);
                    activity.photoNames.add(photoList.url);
                }
                // For example, 7 photos give a wall 425 pixels high, while 4 photos let it wrap
                // its content.
                if (photoUrls.size() >= 5) {
                    activity.photoWall.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 425));
                } else if (photoUrls.size() < 5) {
                    activity.photoWall.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                activity.photoAdapter = new PhotoWallAdapter(activity.photoNames, true, 0);
                activity.photoWall.setAdapter(activity.photoAdapter);
            } else {
                Toast.makeText(activity.getApplicationContext(), "对不起亲，数据获取失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), "数据请求出错", Toast.LENGTH_SHORT).show();
        }
        activity.loadingDialog.dismiss();
    }
}
