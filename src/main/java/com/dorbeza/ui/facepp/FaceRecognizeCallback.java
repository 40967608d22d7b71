/*
 * Handles the cloud function reply for face detection on a photo. On error it shows a toast and
 * closes the loading dialog; on success it turns the reply into JSON with Gson, logs it and passes
 * photo path and JSON to openGenerateFace.
 */
package com.dorbeza.ui.facepp;

import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.google.gson.Gson;

//人脸检测
class FaceRecognizeCallback extends FunctionCallback<Object> {
    final ExpressionActivity activity;
    final String photoPath;

    FaceRecognizeCallback(ExpressionActivity expressionActivity, String str) {
        this.activity = expressionActivity;
        this.photoPath = str;
    }

    @Override
    public void done(Object obj, AVException aVException) {
        if (aVException != null) {
            aVException.printStackTrace();
            Toast.makeText(this.activity, "未识别出人脸~", Toast.LENGTH_SHORT).show();
            this.activity.loadingDialog.dismiss();
            // Returning here keeps a failed detection from opening the generator.
            return;
        }
        String toJson = new Gson().toJson(obj);
        com.orhanobut.logger.Logger.d(toJson, new Object[0]);
        this.activity.openGenerateFace(this.photoPath, toJson);
    }
}
