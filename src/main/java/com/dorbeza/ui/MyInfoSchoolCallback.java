/*
 * Fetch callback that reads the school pointer of the fetched object and, when present, stores
 * that school's schoolName on MyInfoActivity and shows it in schoolView; an error or a null object
 * returns at once.
 */
package com.dorbeza.ui;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.GetCallback;

class MyInfoSchoolCallback extends GetCallback<AVObject> {

    final MyInfoActivity activity;

    MyInfoSchoolCallback(final MyInfoActivity myInfoActivity) {
        super();
        this.activity = myInfoActivity;
    }

    @Override
    public void done(final AVObject avObject, final AVException e) {
        if (e != null || avObject == null) {
            return;
        }
        final AVObject school = avObject.getAVObject("school");
        // A failed fetch or no school pointer leaves the field as it was.
        if (school != null) {
            activity.schoolName = school.getString("schoolName");
            activity.schoolView.setText(activity.schoolName);
        }
    }
}
