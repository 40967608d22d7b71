package com.dorbeza.ui.fragment;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.GetCallback;

/**
 * Async callback for the user's blackboard (self-profile) load.
 * On done, stores the blackboard object, clears the left/right columns,
 * copies its fields into userData and rebuilds info items + photo grid.
 */
class MyPageLoadCallback extends GetCallback<AVObject> {
    final MyMainPageFragment fragment;

    MyPageLoadCallback(MyMainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(AVObject object, AVException e) {
        // Errors and a null object are dropped silently and leave the current page as it is.
        if (e == null) {
            if (fragment.isAdded()) {
                if (object != null) {
                    if (fragment.isAdded()) {
                        fragment.blackboardObject = object;
                        if (fragment.ll_right.getChildCount() != 0 || fragment.ll_left.getChildCount() != 0 || fragment.infoItems.size() != 0) {
                            fragment.ll_right.removeAllViews();
                            fragment.ll_left.removeAllViews();
                            fragment.infoItems.clear();
                        }
                        // Keys are copied over userData one by one, so keys missing from object
                        // keep their old values.
                        for (String key : object.keySet()) {
                            fragment.userData.put(key, object.get(key));
                        }
                        fragment.initInfoItems();
                        fragment.populatePhotoGrid();
                    }
                }

            }
        }
    }
}
