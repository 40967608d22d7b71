/*
 * Save callback for publishing the user's introduction. Success shows a success toast and closes
 * the screen. Failure shows a failure toast and leaves the screen open.
 */
package com.dorbeza.ui;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;
import com.dorbeza.R;
import com.dorbeza.util.DialogUtil;

/**
 * 发布用户介绍回调
 */
class IntroducePublishCallback extends SaveCallback {
    final IntroduceActivity activity;

    IntroducePublishCallback(IntroduceActivity activity){
        this.activity=activity;
    }

    @Override
    public void done(AVException e) {
        if (e == null) {
            DialogUtil.showToast(R.string.user_introduce_publish_success);
            activity.finish();
        } else {
            DialogUtil.showToast("发布失败");
        }
    }
}
