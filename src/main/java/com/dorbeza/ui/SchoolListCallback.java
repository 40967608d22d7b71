/*
 * Fills RegisterStepTwoActivity's school data from a query result. Each name maps to its objectId
 * in extraParams, and names and provinces are appended to tagList and tagNames in step, so equal
 * indexes describe one school. A failed query adds nothing.
 */
package com.dorbeza.ui;

import android.app.ProgressDialog;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.FindCallback;
import com.dorbeza.util.DialogUtil;

import java.util.List;

class SchoolListCallback extends FindCallback<AVObject> {
    final RegisterStepTwoActivity activity;
    final ProgressDialog progressDialog;

    SchoolListCallback(RegisterStepTwoActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void done(List<AVObject> list, AVException e) {
        if (e == null) {
            for (AVObject school : list) {
                // toString throws if schoolName or province is missing on a record.
                String name = school.get("schoolName").toString();
                String location = school.get("province").toString();
                String objectId = school.getObjectId();
                // A duplicate name replaces the earlier objectId but still adds another list
                // entry.
                activity.extraParams.put(name, objectId);
                activity.tagList.add(name);
                activity.tagNames.add(location);
            }
        }
        DialogUtil.dismissSafely(progressDialog);
    }
}
