/*
 * Completion callback for a cloud function call made from the photo edit fragment. On success with
 * a callback set, it clips the source bitmap through clipLayout and hands the clip to that
 * callback. On error it shows an upload-failed toast.
 */
package com.dorbeza.ui.fragment;

import android.graphics.Bitmap;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.dorbeza.util.DialogUtil;

class UploadPhotoCallback extends FunctionCallback<Object> {
    final PhotoEditFragment fragment;

    UploadPhotoCallback(PhotoEditFragment photoEditFragment) {
        this.fragment = photoEditFragment;
    }

    @Override
    public void done(Object o, AVException e) {
        if (e == null) {
            if (fragment.callback != null) {
                // The source bitmap replaces the blurred resultBitmap in the clip view before
                // clipping, so the clip comes from the source image.
                fragment.clipLayout.setmZoomImageView(fragment.sourceBitmap);
                Bitmap bitmap = fragment.clipLayout.clip();
                // A null clip keeps the fragment open and asks the user to pick the image again.
                if (bitmap != null) {
                    fragment.callback.onImageClipped(bitmap);
                    fragment.dismiss();
                } else {
                    DialogUtil.showToast("图片读取出错，请重新选取");
                }
                // The progress dialog is dismissed only when a callback was set. On error it is
                // dismissed in the other branch.
                DialogUtil.dismissSafely(fragment.progressDialog);
            }
        } else {
            DialogUtil.dismissSafely(fragment.progressDialog);
            DialogUtil.showToast("上传失败");
        }
    }
}
