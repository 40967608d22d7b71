/*
 * First of two lookups for the profile's school: on success shows schoolName from the fetched
 * object, then fetches the current user with school and hands the result to
 * MyInfoSchoolFetchCallback.
 */
package com.dorbeza.ui;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.GetCallback;

class MyInfoUserCallback extends GetCallback<AVObject> {

    final MyInfoActivity activity;

    MyInfoUserCallback(final MyInfoActivity myInfoActivity) {
        super();
        this.activity = myInfoActivity;
    }

    @Override
    public void done(final AVObject avObject, final AVException e) {
        if (e == null) {
            activity.schoolName = avObject.getString("schoolName");
            activity.schoolView.setText(activity.schoolName);
        }
        // Runs whether or not the first lookup failed, so the school pointer can still fill the
        // field after an error.
        AVUser.getCurrentUser().fetchInBackground("school", new MyInfoSchoolFetchCallback(this));
    }
}
