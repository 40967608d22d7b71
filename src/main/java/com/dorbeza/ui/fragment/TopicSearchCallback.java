/*
 * Passes topic search results to the child fragment tagged "search". An empty list is passed as
 * null, so the fragment gets null for no matches. On an error the fragment is not called.
 * fragmentHolder is reset after every reply, whether it succeeded or failed.
 */
package com.dorbeza.ui.fragment;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.FindCallback;

import java.util.List;

class TopicSearchCallback extends FindCallback<AVObject> {

    final CommunityFragmentContainer container;

    final String keyword;

    TopicSearchCallback(CommunityFragmentContainer container, String keyword) {
        this.container = container;
        this.keyword = keyword;
    }

    @Override
    public void done(List<AVObject> results, AVException e) {

        if (e == null) {
            TopicSearchFragment searchFragment = (TopicSearchFragment) container.getChildFragmentManager()
                    .findFragmentByTag("search");

            if (searchFragment != null) {
                searchFragment.showTopics(keyword,
                        (results == null || results.size() == 0) ? null : results);
            }
        }

        container.fragmentHolder.reset();
    }
}
