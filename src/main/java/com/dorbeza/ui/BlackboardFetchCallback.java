/*
 * Takes the result of fetching a blackboard record in the background and fills
 * BlackBoardActivity's views from it. On success it stores the record in
 * activity.blackboardObject, which PhonePublicCheckListener needs before it can save. It then
 * copies each non-empty string field into its TextView and sets the phone toggle. On failure it
 * reports the exception to the crash reporter. In every case it then shows the current user's
 * phone number and closes the progress dialog.
 */
package com.dorbeza.ui;

import android.text.TextUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.GetCallback;
import com.dorbeza.util.DialogUtil;
import com.tencent.bugly.crashreport.CrashReport;

class BlackboardFetchCallback extends GetCallback<AVObject> {
    final BlackBoardActivity activity;
    BlackboardFetchCallback(BlackBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(AVObject avObject, AVException e) {
        if (e == null) {
            if (avObject != null) {
                activity.blackboardObject = avObject;
                // Empty or missing fields are skipped, so the view keeps whatever text it already
                // had.
                if(!TextUtils.isEmpty(avObject.getString("major"))){
                    activity.majorText.setText(avObject.getString("major"));
                }
                if(!TextUtils.isEmpty(avObject.getString("starSign"))){
                    activity.starText.setText(avObject.getString("starSign"));
                }
                if(!TextUtils.isEmpty(avObject.getString("hometown"))){
                    activity.hometownText.setText(avObject.getString("hometown"));
                }
                if(!TextUtils.isEmpty(avObject.getString("height"))){
                    activity.heightText.setText(avObject.getString("height"));
                }
                // Grade is read from the current user, not from the fetched record, but it is
                // still only applied when a record was found.
                if(!TextUtils.isEmpty(activity.currentUser.getString("grade"))){
                    activity.gradeText.setText(activity.currentUser.getString("grade"));
                }
                if(!TextUtils.isEmpty(avObject.getString("eat"))){
                    activity.eatText.setText(avObject.getString("eat"));
                }
                if(!TextUtils.isEmpty(avObject.getString("niubi"))){
                    activity.craziestText.setText(avObject.getString("niubi"));
                }
                if(!TextUtils.isEmpty(avObject.getString("stature"))){
                    activity.bodyText.setText(avObject.getString("stature"));
                }
                if(!TextUtils.isEmpty(avObject.getString("skill"))){
                    activity.skillText.setText(avObject.getString("skill"));
                }
                if(!TextUtils.isEmpty(avObject.getString("doubi"))){
                    activity.interestText.setText(avObject.getString("doubi"));
                }
                // phonePublic may be stored as a boolean or as a number, so its string form
                // decides the parse: true becomes "true", length 4, and parseBoolean gives true; a
                // stored 1 becomes "1", length 1, and is compared with 1.
                if (avObject.get("phonePublic") != null) {
                    String phonePublic = avObject.get("phonePublic").toString();
                    if (phonePublic.length() > 1) {
                        activity.phoneToggle.setChecked(Boolean.parseBoolean(phonePublic));
                    } else {
                        int number = Integer.parseInt(phonePublic);
                        activity.phoneToggle.setChecked(number == 1);
                    }
                }
            }
        } else {
            // Tags the crash report with a label for the failing query before posting the caught
            // exception.
            CrashReport.putUserData(activity.getApplicationContext(), "HttpErrorIn408", "queryBlackboard");
            CrashReport.postCatchedException(e);
        }
        // Runs after success, failure and a null record alike, so the progress dialog is dismissed
        // on every path.
        activity.phoneText.setText(activity.currentUser.getString("mobilePhoneNumber"));
        DialogUtil.dismissSafely(activity.progressDialog);
    }
}
