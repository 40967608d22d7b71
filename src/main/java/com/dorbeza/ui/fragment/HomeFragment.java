/*
 * Shows users near the current location in pages, with blocked users removed and a gender filter.
 * The list starts with users cached in FeelingDao. onViewCreated, start and reload request a
 * location through LocationHelper and HomeLocationListener, and loadNearbyUsers asks the getNearBy
 * cloud function for a page that HomeLoadCallback handles. pageNo counts pages and loadNextPage
 * advances it. The adapter wraps the nearbyUsers list object itself, so refreshes change that list
 * in place and then call notifyDataSetChanged. Refresh, scroll, item and footer events arrive
 * through listener classes that hold this fragment.
 */
package com.dorbeza.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.avos.avoscloud.AVUser;
import com.dorbeza.FeelingApplication;
import com.dorbeza.R;
import com.dorbeza.model.FeelingBlockedUser;
import com.dorbeza.model.FeelingNearByUser;
import com.dorbeza.provider.FeelingContract;
import com.dorbeza.provider.FeelingDao;
import com.dorbeza.net.ImageManager;
import com.dorbeza.ui.MainActivity;
import com.dorbeza.ui.adapter.NearByUserAdapter;
import com.dorbeza.ui.callback.ActionBarHolder;
import com.dorbeza.ui.callback.PaperPlane;
import com.dorbeza.ui.callback.PlaneController;
import com.dorbeza.util.CloudHelper;
import com.dorbeza.util.LocationHelper;
import com.dorbeza.util.PreferenceFlags;
import com.dorbeza.util.PrefsHelper;
import com.dorbeza.widget.CircleImageView;
import com.dorbeza.widget.LoadingFooter;
import com.dorbeza.widget.PaperPlaneView;
import com.dorbeza.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, PlaneController {

    NearByUserAdapter adapter;
    PaperPlaneView headerView;
    SwipeRefreshLayout refreshLayout;
    ListView listView;
    LoadingFooter footerLoader;

    private ActionBarHolder actionBar;
    FeelingDao blockedUserStore;
    List<FeelingNearByUser> nearbyUsers;
    int offset;
    /**
     * reload sets it back to 1, and loadNextPage raises it by one before each next-page request.
     */
    public int pageNo = 1;// 默认从获取第1页数据开始
    /**
     * Sent by loadNextPage as the gender parameter of getNearBy.
     */
    int genderFilter = 2;
    boolean loading = false;

    @Override
    public void start() {
        // The spinner is shown first; without a connection it is turned off again and a short
        // toast appears only if the fragment is still added.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        if (isNetworkAvailable(getActivity())) {
            LocationHelper.getInstance().requestLocation(new HomeLocationListener(this));
        } else {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            if (this.isAdded()) {
                Toast.makeText(FeelingApplication.getAppContext(), "你的网络不给力啊", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void stop() {
        if (listView != null){
            listView.setSelection(0);
        }

    }

    @Override
    public void setMode(int mode) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a logged-in user the list and avatar are left alone; the header animation
        // resumes either way and onPause stops it again.
        if (AVUser.getCurrentUser() != null) {
            refreshList();
            loadAvatar();
        }
        headerView.resumeAnimation();
        com.umeng.analytics.MobclickAgent.onPageStart("Feeling-HomeFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        headerView.stopAnimation();
        com.umeng.analytics.MobclickAgent.onPageEnd("Feeling-HomeFragment");

    }

    private void refreshList() {
        // Only removes blocked users from the list already held; no new data is fetched here.
        removeBlockedUsers(nearbyUsers);
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.home_swipe);
        listView = (ListView) v.findViewById(R.id.home_list);
        View headView = getActivity().getLayoutInflater().inflate(R.layout.footer_blank_view, listView, false);
        actionBar = new ActionBarHolder(v, R.id.actionbar_home_layout, R.id.actionbar_home_tou_xiang, 0, R.id.actionbar_home_fragment_shai_xuan, new HomeHeaderListener(this));
        refreshLayout.setColorSchemeResources(R.color.actionbar_background);
        blockedUserStore = new FeelingDao(getActivity().getApplicationContext());

        boolean mGender = false;
        if (currentUser.containsKey("gender")) {
            mGender = (boolean) currentUser.get("gender");
        }

        nearbyUsers = new ArrayList<FeelingNearByUser>();
        // The adapter below is built on this cached list object, so later in-place changes to
        // nearbyUsers reach it.
        nearbyUsers = blockedUserStore.listNearByUsers(currentUser.getObjectId());

        adapter = new NearByUserAdapter(nearbyUsers, mGender);

        footerLoader = new LoadingFooter(activity);

        headerView = new PaperPlaneView(this.getContext());
        // The loading footer and the blank view become footers, in that order, and the plane
        // header is added as not selectable, all before setAdapter. With this one header, a list
        // position is one more than the index in nearbyUsers.
        listView.addFooterView(footerLoader.getView());
        listView.addFooterView(headView);
        listView.addHeaderView(headerView, null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HomeItemClickListener(this));
        listView.setOnScrollListener(new HomeScrollListener(this));
        refreshLayout.setOnRefreshListener(new HomeSwipeRefreshListener(this));
        footerLoader.setOnClickListener(new HomeFooterClickListener(this));
        return v;
    }

    public void loadAvatar() {
        try {
            // Requests a 90 by 90 thumbnail of the avatar file; any exception, such as a user with
            // no avatar file, sets the default picture instead.
            ImageManager.load(currentUser.getAVFile("avatar").getThumbnailUrl(false, 90, 90),
                    ImageManager.createImageListener((CircleImageView) actionBar.getBack(),
                            this.getResources().getDrawable(R.drawable.ic_default_user),
                            this.getResources().getDrawable(R.drawable.ic_default_user)));
        } catch (Exception e) {
            ((CircleImageView) actionBar.getBack()).setImageDrawable(this.getResources().getDrawable(R.drawable.ic_default_user));
        }
    }

    // refresh 刷新方法
    final void reload() {
        refreshLayout.setRefreshing(true);
        // Paging starts over so the next location result loads the first page.
        pageNo = 1;
        LocationHelper.getInstance().requestLocation(new HomeLocationListener(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadAvatar();
        refreshLayout.setRefreshing(true);
        // 更新刷新时间
        saveRefreshTime(System.currentTimeMillis());
        // 检查是否能发送
        PaperPlane.checkCanSend();
        // 判断网络是否可用
        if (isNetworkAvailable(getActivity())) {
            // 网络可用则请求地址并查询
            LocationHelper.getInstance().requestLocation(new HomeLocationListener(this));
        } else {
            // 弹出提示
            Toast.makeText(FeelingApplication.getAppContext(), "你的网络不给力啊", Toast.LENGTH_LONG).show();
            refreshLayout.setRefreshing(false);
            List<FeelingNearByUser> cachedUsers = blockedUserStore.listNearByUsers(currentUser.getObjectId());
            // Clears and refills the list the adapter already holds instead of assigning a new
            // one, so the adapter shows the cached users.
            nearbyUsers.clear();
            nearbyUsers.addAll(cachedUsers);
            removeBlockedUsers(nearbyUsers);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载下一页
     */
    final void loadNextPage() {
        // 先设置为加载中
        footerLoader.setState(LoadingFooter.LoadingState.Loading);

        // 增加页码
        pageNo++;

        // LocationHelper实例为空则重新请求定位
        LocationHelper locationHelper = LocationHelper.getInstance();
        if (locationHelper != null) {
            // Reuses the coordinates LocationHelper already holds instead of asking for a new fix.
            loadNearbyUsers(genderFilter, locationHelper.latitude, locationHelper.longitude);
        } else {
            LocationHelper.getInstance().requestLocation(new HomeLocationFallbackListener(this));
        }
    }

    /**
     * 去除黑名单中的用户
     */
    void removeBlockedUsers(List<FeelingNearByUser> mNearbyUser) {
        List<FeelingBlockedUser> blockedUsers = blockedUserStore.listBlockedUsers(currentUser.getObjectId());
        // For every blocked user, removes from the given list each nearby user whose id equals the
        // blocked target.
        for (int i = 0; i < blockedUsers.size(); i++) {
            for (int j = 0; j < mNearbyUser.size(); j++) {
                if ((mNearbyUser.get(j).getUserId()).equals(blockedUsers.get(i).getBlockedTarget())) {
                    mNearbyUser.remove(j);
                }
            }
        }

    }

    /**
     * 调用cloudfunction根据当前地址的经纬度查询范围内用户
     */
    final void loadNearbyUsers(int mode, double latitude, double longitude) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gender", mode);
        params.put("pageNo", pageNo);
        // Pages hold 20 users, and the location is sent as one string: latitude 31.2 and longitude
        // 121.5 become "31.2,121.5".
        params.put("pageSize", 20);
        params.put("location", latitude + "," + longitude);
        CloudHelper.callCloudFunctionInBackground("getNearBy", params, new HomeLoadCallback(this));
    }

    // 显示首页提示
    final void showHomeTip() {
        PreferenceFlags.runOnFirstRun("home_tip", new HomeAvatarTipCallback(this));
    }

    /**
     * 判断网络是否可用
     */
    public boolean isNetworkAvailable(Activity activity) {
        // The activity argument is not used; the application context serves instead. The method
        // returns true as soon as any network reports CONNECTED, and false when none does or there
        // is no connectivity service.
        Context context = FeelingApplication.getAppContext();
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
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

    /**
     * 在偏好中保存地址刷新时间
     *
     * @param mills
     */
    void saveRefreshTime(long mills) {
        PrefsHelper.putLong2(activity, "refresh_location_time", mills);
    }

    /**
     * 显示性别筛选对话框
     */
    protected void showGenderFilterDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.post_ways)
                .setItems(new String[]{"只看女生", "只看男生", "查看全部"}, new HomeSortDialogListener(this))
                .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check lets this cleanup of the action bar holder happen only once.
        if (actionBar != null) {
            actionBar.clear();
            actionBar = null;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Whenever the user cursor finishes loading, whatever it holds, MainActivity hosts show
        // the re-login dialog.
        onCursorLoaded(loader, data);
    }

    public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor){
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).showReLoginDialog();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries FeelingDao's user columns at the contract's user URI with no selection and no
        // sort order.
        return new CursorLoader(getActivity(), FeelingContract.UserUris.contentUri,
                FeelingDao.UserColumns.projection, null, null, null);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
