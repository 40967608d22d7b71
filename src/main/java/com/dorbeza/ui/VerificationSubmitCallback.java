/*
 * Runs after a step-three save. On success it builds a Verification record holding the school id,
 * current coordinates and fixed flags as a JSON string, points it at the current user and saves
 * it. If either save fails it shows a submit-failed toast.
 */
package com.dorbeza.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.LocationHelper;

class VerificationSubmitCallback extends SaveCallback {
    final RegisterStepThreeActivity activity;
    final ProgressDialog progressDialog;

    VerificationSubmitCallback(RegisterStepThreeActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void done(AVException e) {
        if (e == null) {
            AVObject verification = new AVObject("Verification");
            JSONObject content = new JSONObject();
            // content is stored as a JSON string, not a nested object, holding target_Id,
            // location, locatedFlag and applySource.
            content.put("target_Id", activity.schoolId);
            // LocationHelper's current values are joined as latitude,longitude; for example, 31.2
            // and 121.5 give "31.2,121.5".
            content.put("location", LocationHelper.getInstance().latitude + "," + LocationHelper.getInstance()
                    .longitude);
            content.put("locatedFlag", "false");
            content.put("applySource", 1);
            verification.put("content", content.toJSONString());
            verification.put("verifyStatus", 0);
            verification.put("verifyType", 3);
            // The applicant is a _User pointer carrying only the current user's id.
            AVObject user = AVUser.createWithoutData("_User", AVUser.getCurrentUser().getObjectId());
            verification.put("applicant", user);
            // The toast and finish follow only once this save succeeds.
            verification.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException saveError) {
                    if (saveError == null) {
                        Toast.makeText(activity, "证件已提交，请耐心等待审核通过", Toast.LENGTH_SHORT).show();
                        // RESULT_OK is set only on this success path, so the caller sees it only
                        // after both saves succeed.
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else {
                        Toast.makeText(activity, "证件提交失败", Toast.LENGTH_SHORT).show();
                    }
                    DialogUtil.dismissSafely(progressDialog);
                }
            });
        } else {
            Toast.makeText(activity, "证件提交失败", Toast.LENGTH_SHORT).show();
            // The dialog is closed on every path, after the request's save completes on success.
            DialogUtil.dismissSafely(progressDialog);
        }
    }

}
