/*
 * Topic picker: it pages through topics from the getTopicsList cloud function into a list with a
 * load-more footer, and finishWithTopic returns the chosen title to the calling activity as the
 * topicTitle extra with RESULT_OK. Two lists feed the adapter: loadedTopics, the paged server
 * list, which this class only reads, and displayTopics, the search rows built by showTopics and
 * addNewTopic. loadedAll records which of the two the adapter currently shows. The type argument,
 * view by default, decides whether search results begin with a row offering the keyword as a new
 * topic.
 */
package com.dorbeza.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.avos.avoscloud.AVObject;
import com.dorbeza.R;
import com.dorbeza.ui.adapter.TopicSearchAdapter;
import com.dorbeza.util.CloudHelper;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.widget.LoadingFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicSearchFragment extends BaseFragment {
    ListView topicList;
    LoadingFooter loadMoreFooter;

    TopicSearchAdapter topicAdapter;
    List<TopicItem> loadedTopics;
    private List<TopicItem> displayTopics;

    /**
     * Replaced from the type argument in onCreate; the value new adds a create-topic row to search
     * results.
     */
    String type = "view";
    int pageNo = 1;
    boolean loadedAll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("type", "view");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_topics, container, false);
        topicList = ButterKnife.findById(root,R.id.recommended_topic_list);
        loadMoreFooter = new LoadingFooter(activity);
        topicList.addFooterView(loadMoreFooter.getView());
        loadMoreFooter.getView().setPadding(0, 0, 0, DialogUtil.dpToPx(80.0F));
        loadMoreFooter.setOnClickListener(new TopicSearchLoadMoreClickListener(this));

        topicAdapter = new TopicSearchAdapter();
        topicList.setAdapter(topicAdapter);
        topicList.setOnItemClickListener(new TopicSearchItemClickListener(this));
        topicList.setOnScrollListener(new TopicSearchScrollListener(this));

        // The first page is requested as soon as the views exist, with pageNo starting at 1.
        loadTopics(pageNo);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TopicSearchFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TopicSearchFragment");
    }

    public void finishWithTopic(String topic) {
        Intent result_data = new Intent();
        result_data.putExtra("topicTitle", topic);
        getActivity().setResult(Activity.RESULT_OK, result_data);
        getActivity().finish();
    }

    void loadTopics(int fetchAt) {
      HashMap<String, Object> params = new HashMap<>();
        // Each request asks for 20 topics at page fetchAt, and the callback also receives fetchAt.
        params.put("pageNo", fetchAt);
        params.put("pageSize", 20);

        // page older topics from the sort time of the last one loaded
        long endTime = 0;
        // With nothing loaded endTime stays 0; otherwise it is the last item's sortedTime, for
        // example the 20th topic's value after one full page.
        if (loadedTopics != null && loadedTopics.size() != 0) {
            endTime = loadedTopics.get(loadedTopics.size() - 1).sortedTime;
        }
        params.put("endTime", endTime);

        // The footer switches to its loading state before the request is sent.
        loadMoreFooter.setState(LoadingFooter.LoadingState.Loading);
        CloudHelper.callCloudFunctionInBackground("getTopicsList", params, new TopicsCallback(this, fetchAt));
    }

  /**
   * One adapter row: a server topic with topicData and its sortedTime, a row with a type, data and
   * label, or a create-topic row that has only newTitle and a null topicData.
   */
  public  class TopicItem {
        public int type;
        public long sortedTime;
        public HashMap<String, String> topicData;
      public String label, newTitle;

        public TopicItem(HashMap<String, String> title, String label, long sortedTime) {
            type = 0;
            topicData = title;
            this.label = label;
            this.sortedTime = sortedTime;
        }

        public TopicItem(int type, HashMap<String, String> topicData, String label) {
            this.type = type;
            this.topicData = topicData;
            this.label = label;
        }

        public TopicItem(String newTopicTitle) {
            type = 0;
            newTitle = newTopicTitle;
        }
    }

    /**
     * Rebuilds displayTopics in place for a search keyword; each AVObject becomes a row whose map
     * holds only topicTitle, with no objectId and a null label. With a null topics list the result
     * is just the create-topic row in new mode, or an empty list otherwise.
     */
    public void showTopics(String keyword, List<AVObject> topics) {
        loadedAll = false;
        if (displayTopics == null) {
            displayTopics = new ArrayList<>();
        } else {
            displayTopics.clear();
        }

        if (type.equals("new")) {
            displayTopics.add(new TopicItem(keyword));
        }

        if (topics != null) {
            for (AVObject topic : topics) {
                HashMap<String, String> map = new HashMap<>(2);
                map.put("topicTitle", topic.getString("topicTitle"));
                displayTopics.add(new TopicItem(map, null, topic.getLong("sortedTime")));
            }
        }

        topicAdapter.setData(keyword, displayTopics);
    }

    /**
     * Points the adapter back at the paged server list, with no keyword.
     */
    public void showLoadedTopics() {
        loadedAll = true;
        topicAdapter.setData(null, loadedTopics);
    }

    /**
     * Compares exact titles against loadedTopics only, skipping rows without topicData such as
     * create-topic rows.
     */
    public boolean hasTopic(String newTopic) {
        if (loadedTopics != null) {
            for (int i = 0; i < loadedTopics.size(); i++) {
                if (loadedTopics.get(i).topicData != null) {
                    String title = loadedTopics.get(i).topicData.get("topicTitle");
                    if (title.equals(newTopic)) return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the objectId from the first loaded row whose title equals the argument, or null when
     * nothing is loaded or no row matches.
     */
    public String getTopicObjectId(String title) {
        if (loadedTopics == null) {
            return null;
        }
        for (int i = 0; i < loadedTopics.size(); i++) {
            if (loadedTopics.get(i).topicData != null) {
                String t = loadedTopics.get(i).topicData.get("topicTitle");
                if (t.equals(title)) {
                    return loadedTopics.get(i).topicData.get("objectId");
                }
            }
        }

        return null;
    }

    /**
     * If the first display row is already a create-topic row its title is replaced, so repeated
     * calls keep a single such row at the top; otherwise a new one is inserted at index 0.
     */
    public void addNewTopic(String newTopic) {
        if (displayTopics == null) {
            displayTopics = new ArrayList<>();
        }

        if (displayTopics.size() > 0 && displayTopics.get(0).newTitle != null) {
            displayTopics.get(0).newTitle = newTopic;
        } else {
            displayTopics.add(0, new TopicItem(newTopic));
        }

        topicAdapter.setData(null, displayTopics);
    }
}
