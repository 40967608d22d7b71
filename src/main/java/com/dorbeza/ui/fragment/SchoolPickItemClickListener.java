/*
 * Handles a tap on a school in the pick list. It looks up the school's id by name and links that
 * school to the current user, both in the cached user and in a background save. It then returns
 * the choice to the calling activity. With no logged-in user, only the showReLoginDialog call runs
 * and the activity stays open.
 */
package com.dorbeza.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;

class SchoolPickItemClickListener implements AdapterView.OnItemClickListener {
    final SchoolPickFragment fragment;

    SchoolPickItemClickListener(SchoolPickFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.fragment.searchBarController.showReLoginDialog();
        String schoolName = (String) parent.getItemAtPosition(position);
        Intent data = new Intent();
        data.putExtra("school", schoolName);
        // The id comes from schoolIdMap, which SchoolPickQueryCallback fills; a name that is not
        // in the map puts null.
        data.putExtra("schoolId", (String) this.fragment.schoolIdMap.get(schoolName));
        this.fragment.currentUser = AVUser.getCurrentUser();
        if (this.fragment.currentUser != null) {
            try {
                // A bare user holding only the current user's id gets the school pointer and is
                // saved in the background.
                AVUser user = AVUser.createWithoutData(AVUser.class, this.fragment.currentUser.getObjectId());
                AVObject school = AVObject.createWithoutData("School", (String) this.fragment.schoolIdMap.get(schoolName));
                user.put("school", school);
                // The cached current user gets the same pointer, so local reads see the new school
                // right away.
                this.fragment.currentUser.put("school", school);
                user.saveInBackground(new SchoolPickSaveCallback(this));
            } catch (AVException e) {
                e.printStackTrace();
            }
            // The result is set and the activity finished right after the save starts, without
            // waiting for it; a failed save only shows the toast from SchoolPickSaveCallback.
            data.putExtra("type", 2);
            // -1 is Activity.RESULT_OK.
            this.fragment.getActivity().setResult(-1, data);
            this.fragment.getActivity().finish();
        }
    }
}
