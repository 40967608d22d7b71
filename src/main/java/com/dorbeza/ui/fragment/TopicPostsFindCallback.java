/*
 * Second step in loading a topic feed. It takes the topic found by a query and calls the
 * getPostsByTopicId cloud function for the fragment's current page, and a new QueryCallback gets
 * the reply. A failed query and an empty result are handled the same way. The footer shows TheEnd
 * and is removed from the list, and a toast says the topic has no posts yet.
 */
package com.dorbeza.ui.fragment;

import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVGeoPoint;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.FindCallback;
import com.dorbeza.FeelingApplication;
import com.dorbeza.util.CloudHelper;
import com.dorbeza.widget.LoadingFooter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TopicPostsFindCallback extends FindCallback<AVObject> {

    final CommunityFragment fragment;
    final AVGeoPoint location;

    TopicPostsFindCallback(CommunityFragment fragment, AVGeoPoint location) {
        this.fragment = fragment;
        this.location = location;
    }

    @Override
    public void done(List<AVObject> list, AVException e) {

        if (e == null) {

            if (list == null || list.size() == 0) {

                //no matching topic
                fragment.footerLoader.setState(LoadingFooter.LoadingState.TheEnd, 1000);
                fragment.listView.removeFooterView(fragment.footerLoader.getView());
                Toast.makeText(FeelingApplication.getAppContext(), "该话题下暂时没有帖子", Toast.LENGTH_SHORT).show();

            } else {

                // When several topics match, only the first one is used.
                String topicId = list.get(0).getObjectId();

                Map<String, Object> parameters = new HashMap<String, Object>();
                parameters.put("target_Id", topicId);
                parameters.put("pageNo", fragment.page);
                // The page size is 20, and PostsLoadTask compares against this number to decide
                // whether more pages remain.
                parameters.put("pageSize", 20);

                // The location is sent as "lat,lng" text; for example, 31.2 and 121.5 become
                // "31.2,121.5". location must not be null here.
                parameters.put("location", location.getLatitude() + "," + location.getLongitude());

                CloudHelper.callCloudFunctionInBackground("getPostsByTopicId", parameters,
                        fragment.new QueryCallback());

            }

        } else {

            fragment.footerLoader.setState(LoadingFooter.LoadingState.TheEnd, 1000);
            fragment.listView.removeFooterView(fragment.footerLoader.getView());
            Toast.makeText(FeelingApplication.getAppContext(), "该话题下暂时没有帖子", Toast.LENGTH_SHORT).show();

        }

    }
}
