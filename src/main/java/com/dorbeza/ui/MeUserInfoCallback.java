/*
 * Fills the school line on MeActivity from a fetched object, showing the school followed by a
 * space and the current user's grade.
 */
package com.dorbeza.ui;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.GetCallback;

class MeUserInfoCallback extends GetCallback<AVObject> {

    final MeActivity activity;

    MeUserInfoCallback(final MeActivity me) {
        super();
        this.activity = me;
    }

    @Override
    public void done(final AVObject avObject, final AVException e) {
        // On error the text is set only if an object with a value under the key "..." still came
        // back; userSchool and userGrade keep their values.
        if (e != null) {
            if (avObject != null && avObject.getString("...") != null) {
                activity.schoolInfoView.setText(avObject.getString("...") + " " + activity.currentUser.getString("grade"));
            }
        } else {
            // Only the success path stores the values in userSchool and userGrade, which the menu
            // later passes on.
            activity.userSchool = avObject.getString("schoolName");
            activity.userGrade = activity.currentUser.getString("grade");
            activity.schoolInfoView.setText(activity.userSchool + " " + activity.userGrade);
        }
    }
}
