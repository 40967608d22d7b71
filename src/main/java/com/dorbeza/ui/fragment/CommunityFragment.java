/*
 * Shows a pull-to-refresh, paged list of posts for one tab, chosen by the type, targetId and
 * postType arguments read in onCreate. start() and loadMore() each ask LocationHelper for a
 * position. LocationCallback passes only the first result to onLocationReceived, which calls one
 * of three cloud functions or first looks up a Topic. QueryCallback then hands the result to a
 * PostsLoadTask. The page counter is shared by these steps: it is reset to 1 on refresh, raised
 * before a load-more and lowered again when a query or location fails. The fragment registers on
 * the EventBus in onResume and unregisters in onPause.
 */
package com.dorbeza.ui.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVGeoPoint;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FunctionCallback;
import com.baidu.location.LocationClient;
import com.dorbeza.FeelingApplication;
import com.dorbeza.R;
import com.dorbeza.chat.AudioPlayer;
import com.dorbeza.model.BaseData;
import com.dorbeza.model.FeelingNearByPost;
import com.dorbeza.model.event.RefreshEvent;
import com.dorbeza.provider.FeelingDao;
import com.dorbeza.ui.adapter.CommunityAdapter;
import com.dorbeza.ui.callback.LocationListener;
import com.dorbeza.ui.callback.PlaneController;
import com.dorbeza.util.CloudHelper;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.LocationHelper;
import com.dorbeza.util.PrefsHelper;
import com.dorbeza.widget.LoadingFooter;
import com.dorbeza.widget.ScrollHelper;
import com.dorbeza.widget.SwipeRefreshLayout;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityFragment extends BaseFragment implements PlaneController, ScrollHelper.ViewProvider {

    /**
     * Page sent as pageNo to the author and topic queries, starting at 1. In fetchPostsByAction it
     * only decides whether a time cursor is sent.
     */
    public int page = 1;
    ListView listView;
    TextView emptyText;
    LoadingFooter footerLoader;
    SwipeRefreshLayout swipeRefresh;
    FeelingDao provider;
    CommunityAdapter adapter;
    FeelingNearByPost pendingPost = null;
    private AudioPlayer chatManager;
    FeelingApplication application;
    /**
     * Tab index from the arguments. The adapter gets it as type + 1, and toFeelingAction maps it
     * to an action code.
     */
    int type = 0;
    /**
     * 0 selects the author or action queries and 1 the topic queries; any other value makes
     * onLocationReceived load nothing.
     */
    int postType = 0;
    List<FeelingNearByPost> posts;
    String targetId;
    BaseData baseData;
    String postTopic;
    private String postTopicId;
    boolean locating = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatManager = AudioPlayer.getInstance();
        // Without arguments the defaults stay: type 0, postType 0 and targetId null, so the action
        // query for tab 0 is used.
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
            targetId = getArguments().getString("targetId");
            postType = getArguments().getInt("postType", 0);
            if (postType == 1) {
                postTopicId = getArguments().getString("postTopicId");
                postTopic = getArguments().getString("postTopic");
            }
        }
    }

    /**
     * Resets to the first page, scrolls to the top and starts a new load. It then sets the
     * application's in-foreground flag to false, the flag onResume checks before posting a
     * CommunityRefresher.
     */
    final void reloadPosts() {
        page = 1;
        stop();
        start();
        application.setInForeground(false);
    }

    @Override
    public void start() {
        if(chatManager != null && chatManager.isPlaying()) {
            chatManager.stop();
        }
        if(swipeRefresh != null) swipeRefresh.setRefreshing(true);
        // With no connected network no location is requested, so the spinner turned on just above
        // is turned off here. The toast is shown only while the fragment is attached.
        if(isNetworkAvailable()) {
           page = 1;
           LocationHelper.getInstance().requestLocation(new LocationCallback());
        } else {
            if(isAdded())
                Toast.makeText(FeelingApplication.getAppContext(), "你的网络不给力啊", Toast.LENGTH_SHORT).show();
            if(swipeRefresh != null) swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void stop() {
        // Only scrolls back to the top; a request already sent keeps running and its callback
        // still fires.
        if(listView != null)
            listView.setSelection(0);
    }

    @Override
    public void setMode(int mode) {

    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // Assigned on the first resume and kept afterwards; reloadPosts reads it.
        if(application == null)
            application = (FeelingApplication) getActivity().getApplication();
        // The refresh is posted to the list's message queue, so it runs on the UI thread after
        // work already queued there.
        if(application.isInForeground() && listView != null) {
            listView.post(new CommunityRefresher(this));
        }
        if (adapter != null) adapter.notifyDataSetChanged();
        com.umeng.analytics.MobclickAgent.onPageStart("CommunityFragment");
    }

    /**
     * Keeps the latest BaseData posted on the EventBus; events arrive only between onResume and
     * onPause, while the fragment is registered.
     */
    public void onEventMainThread(BaseData event) {
        baseData = event;
    }

    public void onEventMainThread(RefreshEvent event) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mContentView = inflater.inflate(R.layout.fragment_community_post, container, false);

        swipeRefresh = (SwipeRefreshLayout) mContentView.findViewById(R.id.community_swipe);
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.community_header_view, listView, false);
        View footerView = getActivity().getLayoutInflater().inflate(R.layout.footer_blank_view, listView, false);
        listView = (ListView) mContentView.findViewById(R.id.community_list);
        emptyText = (TextView)mContentView.findViewById(R.id.community_list_text);
        swipeRefresh.setColorSchemeResources(R.color.actionbar_background);

        provider = new FeelingDao(getActivity().getApplicationContext());

        boolean isMale = true;
        if(AVUser.getCurrentUser().get("gender") != null) {
            isMale = (Boolean)AVUser.getCurrentUser().get("gender");
        }

        posts = new ArrayList<>();
        // Only tab 0 in topic mode starts from the posts FeelingDao has cached for the current
        // user; every other case starts with an empty list.
        if (type == 0 && postType == 1) {
            posts = provider.listNearByPosts(currentUser.getObjectId());
        }
        // A fragment showing one author's posts always uses adapter mode 1. Otherwise the mode is
        // type + 1, so tab 0 also gets 1 and tab 2 gets 3.
        if(targetId != null) {
            adapter = new CommunityAdapter(getActivity(), chatManager, posts, 1);
        } else {
            adapter = new CommunityAdapter(getActivity(), chatManager, posts, type + 1);
        }

        // Footers and the header are added before setAdapter, which ListView required before
        // Android 4.4.
        footerLoader = new LoadingFooter(activity);
        listView.addFooterView(footerLoader.getView());
        listView.addFooterView(footerView);
        // Added as not selectable, so it takes no item clicks. Positions passed to the item
        // listener still count this header.
        listView.addHeaderView(headerView, null, false);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new CommunityItemClickListener(this));
        listView.setOnScrollListener(new CommunityScrollListener(this));
        swipeRefresh.setOnRefreshListener(new CommunityRefreshListener(this));
        footerLoader.setOnClickListener(new CommunityRetryClickListener(this));

        // The first load is posted to run after layout, and the spinner is turned on at once so it
        // shows until that load ends. The current time is stored under refresh_location_time.
        swipeRefresh.post(new RefreshRunnable(this));
        swipeRefresh.setRefreshing(true);
        saveRefreshTime(System.currentTimeMillis());
        // When offline, the topic tab 0 shows its cached posts straight away; the load posted
        // above is still queued.
        if (!isNetworkAvailable()) {
            Toast.makeText(FeelingApplication.getAppContext(), "你的网络不给力啊", Toast.LENGTH_LONG).show();
            if (type == 0 && postType == 1) {
                adapter.notifyDataSetChanged();
            }
        }
        return mContentView;
    }

    /**
     * page is raised before the request is sent, so each failure path lowers it again, as
     * QueryCallback and LocationCallback do.
     */
    final void loadMore() {
        footerLoader.setState(LoadingFooter.LoadingState.Loading);
        page++;//更新加载Key
        LocationHelper.getInstance().requestLocation(new LocationCallback());
    }

    /**
     * Does nothing if the user has signed out by the time the location arrives. postType 0 loads
     * one author's posts when targetId is set, else the tab's action feed. postType 1 loads by
     * topic id when it is known, else first looks the Topic up by title.
     */
    public void onLocationReceived(double latitude, double longitude) {
        if (AVUser.getCurrentUser() != null) {
            AVGeoPoint location = new AVGeoPoint(latitude, longitude);
            if (postType == 0) {
                if(targetId != null)
                    fetchPostsByAuthor(location);
                else
                    fetchPostsByAction(location);
            } else if (postType == 1) {
                if(postTopicId != null)
                    fetchPostsByTopic(location);
                else
                    queryTopicPosts(location);
            }
        }
    }

    /**
     * Finds Topic objects whose topicTitle equals postTopic; TopicPostsFindCallback receives the
     * matches together with the location.
     */
    private void queryTopicPosts(final AVGeoPoint location) {
        AVQuery<AVObject> query = new AVQuery<>("Topic");
        query.whereEqualTo("topicTitle", postTopic);
        query.findInBackground(new TopicPostsFindCallback(this, location));
    }

    private void fetchPostsByTopic(AVGeoPoint location) {
        Map<String, Object> params = new HashMap<>();
        params.put("target_Id", postTopicId);
        params.put("pageNo", page);
        params.put("pageSize", 20);
        // The location is sent as a single "latitude,longitude" string, for example "10.5,20.25"
        // for AVGeoPoint(10.5, 20.25).
        params.put("location", location.getLatitude()+","+location.getLongitude());
        CloudHelper.callCloudFunctionInBackground("getPostsByTopicId", params, new QueryCallback());
    }

    private void fetchPostsByAction(AVGeoPoint location) {
        // This query pages by time cursor, not by page number: pageNo is always 1. On page 2 or
        // later, endTime is the sort time of the last post held, for example
        // posts.get(19).getPostSortedTime() with 20 posts loaded. On page 1 or with no posts it is
        // 0.
        long endTime = 0L;
        if(posts != null && posts.size() > 0 && page > 1) {
            endTime = posts.get(posts.size() - 1).getPostSortedTime();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("endTime", endTime);
        params.put("feelingAction", toFeelingAction(type));
        params.put("pageNo", 1);
        params.put("pageSize", 20);
        params.put("location", location.getLatitude()+","+location.getLongitude());
        CloudHelper.callCloudFunctionInBackground("getPostsByAction", params, new QueryCallback());
    }

    /**
     * Tab 0 maps to 5, tab 1 to 4 and tab 2 to 6; any other type also gets 4.
     */
    private int toFeelingAction(int type) {
        if(type == 0) {
            return 5;
        } else if(type == 1) {
            return 4;
        } else if(type == 2) {
            return 6;
        }
        return 4;
    }

    private void fetchPostsByAuthor(AVGeoPoint location) {
        Map<String, Object> params = new HashMap<>();
        params.put("target_Id", targetId);
        params.put("pageNo", page);
        params.put("pageSize", 20);
        params.put("location", location.getLatitude()+","+location.getLongitude());
        CloudHelper.callCloudFunctionInBackground("getPostsByAuthor", params, new QueryCallback());
    }

    /**
     * Shared by all three cloud-function queries. On success, parsing is handed to a
     * PostsLoadTask. On failure, the page raised by loadMore is given back and the footer shows
     * Error for 1000 ms. Either way a running spinner is stopped here, before the task has
     * finished.
     */
    class QueryCallback extends FunctionCallback<Object> {
        final CommunityFragment fragment = CommunityFragment.this;

        @Override
        public void done(Object result, AVException e) {
            if(e == null) {
                new PostsLoadTask(this, result).execute();
            } else {
                if(page > 1) page--;
                DialogUtil.showToast("你的网络不给力哦~");
                footerLoader.setState(LoadingFooter.LoadingState.Error, 1000L);
            }
            if(swipeRefresh.isRefreshing()) swipeRefresh.setRefreshing(false);
        }
    }


    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when the service is
     * missing or its list is null or empty.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) FeelingApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    void saveRefreshTime(long timeMillis) {
        PrefsHelper.putLong2(activity, "refresh_location_time", timeMillis);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Audio is stopped and the bus subscription dropped on every pause, matching the register
        // in onResume.
        if (chatManager!= null && chatManager.isPlaying()) {
            chatManager.stop();
        }
        EventBus.getDefault().unregister(this);
        com.umeng.analytics.MobclickAgent.onPageEnd("CommunityFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View getScrollableView() {
        return listView;
    }

    /**
     * Adds at most one extra header: the list already holds the one added in onCreateView, so a
     * second call finds two and does nothing.
     */
    public void addHeader(View header) {
        if(listView.getHeaderViewsCount() <2) {
            listView.addHeaderView(header, null, false);
            header.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns one location request into at most one load. located lets only the first of onLocation
     * or onClientReady act, and start and loadMore make a new callback for each request.
     */
    private class LocationCallback implements LocationListener {
        private boolean located;

        @Override
        public void onLocation(double latitude, double longitude) {
            if(!located) {
                located = true;
                onLocationReceived(latitude, longitude);
            }
        }

        @Override
        public void onClientReady(LocationClient locationClient) {
            // If the client is ready before any fix arrives, the location stored on the user is
            // used instead. If that is missing, the load is dropped and page, footer and spinner
            // are reset as QueryCallback does on failure.
            if(!located) {
                located = true;
                AVUser currentUser = AVUser.getCurrentUser();
                if (currentUser != null) {
                    AVGeoPoint location = currentUser.getAVGeoPoint("location");
                    if(location != null) {
                        onLocationReceived(location.getLatitude(), location.getLongitude());
                    } else {
                        if(page > 1) page--;
                        if(footerLoader != null) footerLoader.setState(LoadingFooter.LoadingState.Error, 1000L);
                        if(swipeRefresh != null) swipeRefresh.setRefreshing(false);
                        DialogUtil.showToast("定位失败");
                    }
                }
            }
        }
    }
}
