/*
 * Passes a topic search result for one keyword to the picker's search fragment, then resets
 * activityRef whether or not the query succeeded.
 */
package com.dorbeza.ui;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.FindCallback;

import java.util.List;

class TopicSearchFindCallback extends FindCallback<AVObject> {
    final TopicPickerActivity activity;
    final String keyword;

    TopicSearchFindCallback(TopicPickerActivity activity, String str) {
        this.activity = activity;
        this.keyword = str;
    }

    @Override
    public void done(List<AVObject> list, AVException aVException) {
         if (aVException == null && this.activity.searchFragment != null) {
            // An empty result is passed as null, so showTopics receives either null or a non-empty
            // list; on error or with no fragment nothing is shown.
            this.activity.searchFragment.showTopics(this.keyword, (list == null || list.size() == 0) ? null : list);
        }
         this.activity.activityRef.reset();
    }
}
