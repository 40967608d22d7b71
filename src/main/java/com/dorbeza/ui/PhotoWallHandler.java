/*
 * Main-thread handler for photo-wall results. Every message first closes the progress dialog. Code
 * 1024 then closes the photo_edit_dialog fragment if present and reloads photos. Codes 1025 and
 * 1028 show an edit dialog titled by the message object.
 */
package com.dorbeza.ui;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;

import com.dorbeza.util.DialogUtil;

class PhotoWallHandler extends Handler {
    final PhotoWallActivity activity;

    PhotoWallHandler(PhotoWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // This runs for every message, including unknown codes.
        DialogUtil.dismissSafely(activity.progressDialog);
        switch (msg.what) {
            default:
                break;

            case 1024: {
                DialogFragment editFragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag
                        ("photo_edit_dialog");
                if (editFragment != null) {
                    editFragment.dismiss();
                }
                activity.loadPhotos();
                break;
            }
            case 1025:
            case 1028: {
                // A message with a null obj, as sendEmptyMessage produces, only closes the
                // progress dialog.
                if (msg.obj != null) {
                    String title = msg.obj.toString();
                    activity.showEditDialog(title, 2);
                }
                break;
            }

        }
    }
}
