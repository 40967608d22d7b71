/*
 * Turns the topics cloud-function reply into rows for TopicSearchFragment. An optional recommended
 * section with its header row comes first, then the more-topics rows, which get a header only when
 * mode is 1. All rows are appended to the fragment's loadedTopics and passed to the adapter. The
 * footer goes to TheEnd when no more topics arrive and back to idle otherwise. On an error it
 * shows Error and moves pageNo back by one.
 */
package com.dorbeza.ui.fragment;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.dorbeza.widget.LoadingFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class TopicsCallback extends FunctionCallback {

    final TopicSearchFragment fragment;

    final int mode; //1 adds the more-topics header

    TopicsCallback(TopicSearchFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void done(Object result, AVException e) {

        handleResult((HashMap) result, e);

    }

    public void handleResult(HashMap<String, Object> map, AVException e) {

        if (e == null) {


            // The list is created lazily and is never cleared here, so later pages are added after
            // the earlier ones.
            if (fragment.loadedTopics == null)
                fragment.loadedTopics = new ArrayList<TopicSearchFragment.TopicItem>();

            List<HashMap<String, Object>> recommend = (List<HashMap<String, Object>>) map.get("recommendTopics");
            List<HashMap<String, Object>> all = (List<HashMap<String, Object>>) map.get("moreTopics");

            if (recommend != null && recommend.size() > 0) {

                // Header row for the recommended section.
                fragment.loadedTopics.add(fragment.new TopicItem(1, null, "推荐话题"));

                for (HashMap<String, Object> item : recommend) {

                    // In this section sortedTime is read as a string and parsed; a missing value
                    // becomes 0.
                    TopicSearchFragment.TopicItem topicItem = fragment.new TopicItem((HashMap) item, null,
                            item.get("sortedTime") == null ? 0 : Long.parseLong((String) item.get("sortedTime")));
                    fragment.loadedTopics.add(topicItem);

                }

            }

            // moreTopics must be present in the reply. This section reads sortedTime as a Long,
            // unlike the recommended section.
            if (all.size() > 0) {

                if (mode == 1)
                    fragment.loadedTopics.add(fragment.new TopicItem(1, null, "更多话题"));


                for (HashMap<String, Object> item : all) {

                    TopicSearchFragment.TopicItem topicItem = fragment.new TopicItem((HashMap) item, null,
                            item.get("sortedTime") == null ? 0 : (Long) item.get("sortedTime"));

                    fragment.loadedTopics.add(topicItem);

                }

            } else {

                // An empty moreTopics page means there is nothing left to load.
                fragment.loadMoreFooter.setState(LoadingFooter.LoadingState.TheEnd, 500);

            }
            
            fragment.topicAdapter.setData(null, fragment.loadedTopics);
            if (all.size() > 0)
                fragment.loadMoreFooter.setState(LoadingFooter.LoadingState.Idle, 1000);

            // Set after every successful reply, whether or not more pages remain.
            fragment.loadedAll = true;
        } else {

                    fragment.loadMoreFooter.setState(LoadingFooter.LoadingState.Error);
                    fragment.pageNo--;

        }
    }

}
