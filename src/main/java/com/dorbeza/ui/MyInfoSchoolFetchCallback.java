/*
 * Second step after MyInfoUserCallback: receives the current user fetched with its school key and
 * shows the name of the school it points to, reaching the activity through the parent callback's
 * activity field.
 */
package com.dorbeza.ui;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.GetCallback;

class MyInfoSchoolFetchCallback extends GetCallback<AVObject> {

    final MyInfoUserCallback parent;

    MyInfoSchoolFetchCallback(final MyInfoUserCallback myInfoUserCallback) {
        super();
        this.parent = myInfoUserCallback;
    }

    @Override
    public void done(final AVObject avObject, final AVException e) {
        // An error, a null object or a missing school pointer leaves schoolName and the view
        // unchanged.
        if (e != null || avObject == null) {
            return;
        }
        final AVObject school = avObject.getAVObject("school");
        if (school != null) {
            parent.activity.schoolName = school.getString("schoolName");
            parent.activity.schoolView.setText(parent.activity.schoolName);
        }
    }
}
