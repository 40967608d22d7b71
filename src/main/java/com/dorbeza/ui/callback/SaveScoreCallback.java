/*
 * Shows a short failure toast when the background save of a new best score from uploadScore fails;
 * success does nothing.
 */
package com.dorbeza.ui.callback;

import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;
import com.dorbeza.FeelingApplication;

class SaveScoreCallback extends SaveCallback {

    final PaperPlane owner;

    SaveScoreCallback(PaperPlane owner) {
        this.owner = owner;
    }

    @Override
    public void done(AVException e) {
        if(e != null) {
            Toast.makeText(FeelingApplication.getAppContext(),"上传分数失败，请重试",Toast.LENGTH_SHORT).show();
        }
    }
}
