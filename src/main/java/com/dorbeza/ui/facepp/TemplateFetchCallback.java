/*
 * Receives the cloud function reply carrying the face template. The bean is stored on the
 * activity, used to set up the layout and then to start loading its stickers; on error only a
 * toast is shown and nothing is stored.
 */
package com.dorbeza.ui.facepp;

import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.dorbeza.model.facepp.FeelingFaceTempletBean;
import com.google.gson.Gson;

//从服务器获取模板
class TemplateFetchCallback extends FunctionCallback<Object> {
    final GenerateFaceActivity activity;

    TemplateFetchCallback(GenerateFaceActivity generateFaceActivity) {
        this.activity = generateFaceActivity;
    }

    @Override
    public void done(Object obj, AVException aVException) {
        if (aVException != null) {
            aVException.printStackTrace();
            Toast.makeText(this.activity, "未识别出人脸~", Toast.LENGTH_SHORT).show();
            return;
        }
        String toJson = new Gson().toJson(obj);
        com.orhanobut.logger.Logger.d(toJson, new Object[0]);
        // The round trip through Gson JSON turns the untyped reply object into a
        // FeelingFaceTempletBean.
        this.activity.templetBean = new Gson().fromJson(toJson, FeelingFaceTempletBean.class);
        this.activity.setupLayout(this.activity.templetBean);
        this.activity.loadStickers(this.activity.templetBean.getLayout().getLayoutStructure().getStickers());
    }
}
