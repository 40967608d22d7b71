package com.dorbeza.ui.fragment;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.FindCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Schools whose names match the nearby places: they replace the raw place names and are listed;
 * none found (or a failed query) means the user is not near a known school.
 */
class SchoolQueryCallback extends FindCallback<AVObject> {
    final SchoolMapFragment.PoiSearchListener owner;

    SchoolQueryCallback(SchoolMapFragment.PoiSearchListener owner) {
        this.owner = owner;
    }

    @Override
    public void done(List<AVObject> list, AVException e) {
        SchoolMapFragment fragment = owner.fragment;
        if (!fragment.isAdded()) {
            return;
        }
        if (e == null && list != null && list.size() > 0) {
            fragment.schools = new ArrayList<>();
            for (AVObject school : list) {
                fragment.schools.add(fragment.new SchoolItem(school.getString("schoolName"), school.getObjectId()));
            }
            fragment.showLocateState(1);
            fragment.showSchoolList();
        } else {
            fragment.showLocateState(-2);
        }
    }
}
