/*
 * Handles the server's reply to a feeling action sent from MainPageActivity, expected as a map. A
 * false "success" shows the main_page_feeling_once toast. A true one may show a hint, mark the
 * feeling as done and, for a push, set the stored conversation to its full values. A failed call
 * shows the main_page_feeling_fail toast.
 */
package com.dorbeza.ui;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.dorbeza.R;
import com.dorbeza.model.FeelingConv;
import com.dorbeza.util.DialogUtil;

import java.util.HashMap;
import java.util.Map;

class FeelingResultCallback extends FunctionCallback {

    final MainPageActivity activity;

    FeelingResultCallback(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(Object o, AVException avException) {
        if (avException == null) {
            Map<String, Object> result = (HashMap<String, Object>) o;
            // A null map, or one without "success", leaves the screen unchanged.
            if (result != null && result.containsKey("success")) {
                if (!(Boolean) result.get("success")) {
                    DialogUtil.showToast(R.string.main_page_feeling_once);
                } else {
                    // Missing flags count as false; for example {success: true, needPush: true}
                    // gives needHint false and needPush true, so only the push branches run.
                    boolean needHint = result.containsKey("needHint") ?
                            ((Boolean) result.get("needHint")) : false;
                    boolean needPush = result.containsKey("needPush") ?
                            ((Boolean) result.get("needPush")) : false;
                    if (needHint) {
                        DialogUtil.showToast(R.string.main_page_feeling_success);
                        activity.markFeelingDone();
                    }
                    if (needPush) {
                        activity.showFeelingSuccess();
                        activity.markFeelingDone();
                    }
                    // The local conversation is updated only when one already exists for this
                    // pair, and the activity's cached feeling and blur are set to the same 100 and
                    // 0.
                    if (needPush && activity.contactDb.hasConv(
                            activity.currentUser.getObjectId(), activity.targetId)) {
                        activity.convsFeeling = 100;
                        activity.blurRadius = 0;
                        FeelingConv conv = activity.contactDb.getConv(activity.currentUser.getObjectId(),
                                activity.targetId);
                        conv.setConvsFeeling(100);
                        conv.setConvsGaussianBlur(0);
                        conv.setConvsProgress(100);
                        activity.contactDb.saveConv(activity.currentUser.getObjectId(), conv);
                    }
                }
            }
        } else {
            DialogUtil.showToast(R.string.main_page_feeling_fail);
        }
    }
}
