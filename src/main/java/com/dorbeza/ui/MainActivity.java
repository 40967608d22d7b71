/*
 * Shows a three-page pager (message container, home, community container) with three tab images,
 * and opens on the middle page. On create and on each resume it checks for a signed-in user. With
 * no user it either shows a toast and starts the login screen, or just finishes. With a user it
 * refreshes that user in the background, queries a config warning and cached notifications, and
 * listens for two broadcast actions while resumed. selectTab updates the tab highlight and passes
 * the index to the community page, and an intent carrying "relogin" clears all fragments and
 * recreates the activity.
 */
package com.dorbeza.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.ui.callback.PlaneController;
import com.dorbeza.ui.fragment.BaseFragment;
import com.dorbeza.ui.fragment.CommunityFragmentContainer;
import com.dorbeza.ui.fragment.HomeFragment;
import com.dorbeza.ui.fragment.MessageFragmentContainer;
import com.dorbeza.ui.photo.BasePhotoActivity;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.PreferenceFlags;
import com.dorbeza.widget.IndexViewPager;
import com.dorbeza.widget.UpdateManager;
import com.umeng.analytics.MobclickAgent;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

public class MainActivity extends BasePhotoActivity {
    /**
     * Pages indexed by pager position: 0 messages, 1 home, 2 community. They are filled in
     * createImageFile and served to the adapter by index, so their order must match the tab
     * indexes used in selectTab.
     */
    BaseFragment[] fragments;
    IndexViewPager viewPager;
    private ImageView chatTab, homeTab, communityTab;
    TextView unreadNumView;
    /**
     * userFetching is set just before a user fetch starts, and getAlbumDirectory returns early
     * while it stays true. communityReady decides whether scanSavedPhoto shows the community
     * page's tab bar.
     */
    boolean communityReady, userFetching;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always shows the toast.
     */
    private long lastBackPressTime;
    /**
     * Filled with two actions in onCreate and used for each registration in onResume.
     */
    IntentFilter receiverFilter = new IntentFilter();

    /**
     * 广播接收者
     */
    private BroadcastReceiver updateReceiver = new CommunityUpdateReceiver(this);

    @Override
    protected void onDestroy() {
        ShareSDK.stopSDK(this);
        super.onDestroy();
        // onPause has normally unregistered it already, so this second call throws and the
        // exception is swallowed.
        try {
            unregisterReceiver(updateReceiver);
        } catch (Exception e) {
            // ignore
        }
        PreferenceFlags.resetFirstRun("friend_tip");
        System.gc();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra selects index 1, the home page.
        int target = intent.getIntExtra("showFragment", 1);

        if (null != viewPager) {
            viewPager.setCurrentItem(target);
            viewPager.setScanScroll(false);
        }
        // Removes every fragment the manager holds, then recreate() runs onCreate again so a fresh
        // page set is built.
        if (intent.getBooleanExtra("relogin", false)) {
            //当退出登录，重建fragment时
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                if (fragments != null) {
                    FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                    for (int i = 0; i < fragments.size(); i++) {
                        t.detach(fragments.get(i));
                        t.remove(fragments.get(i));
                    }
                    // onNewIntent can arrive after state was saved, where a plain commit() would
                    // throw IllegalStateException.
                    t.commitAllowingStateLoss();
                }
                recreate();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The receiver only hears these two actions, and only while it is registered between
        // onResume and onPause.
        receiverFilter.addAction("com.dorbeza.COMMUNITY_UPDATE");
        receiverFilter.addAction("com.dorbeza.REFRESH_STATUS");

        viewPager = (IndexViewPager) findViewById(R.id.main_pager);

        homeTab = (ImageView) findViewById(R.id.home_tab);
        chatTab = (ImageView) findViewById(R.id.chat_tab);
        communityTab = (ImageView) findViewById(R.id.community_tab);
        unreadNumView = (TextView) findViewById(R.id.activity_community_unread_num);

        // The views must be looked up first because createImageFile wires the pager and tab
        // listeners. If the user check finishes the activity, the pager setup still runs
        // afterwards.
        getAlbumDirectory();
        createImageFile();

    }

    /**
     * One listener is shared by all three tabs. The field initializer runs before onCreate, so it
     * is ready when createImageFile attaches it.
     */
    private View.OnClickListener tabClickListener = new TabClickListener(this);

    /**
     * With no user it stops early if already finishing; otherwise it shows a toast, starts
     * LoginActivity with CLEAR_TOP and finishes. With a user it returns early while a fetch is in
     * flight; otherwise it flags and starts a background fetch handled by MainUserFetchCallback.
     */
    final void getAlbumDirectory() {
        if (null == AVUser.getCurrentUser()) {
            if (isFinishing()) {
                return;
            }
            DialogUtil.showToast("登录过期，请重新登录");
            Intent t = new Intent(MainActivity.this, LoginActivity.class);
            t.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(t);
            finish();
        } else {
            if (userFetching) {
                return;
            }
            userFetching = true;
            AVUser.getCurrentUser().fetchInBackground(new MainUserFetchCallback(this));

        }
        // Reached after a new fetch starts or after the login redirect, and skipped by both early
        // returns. It asks the Config table for rows whose key is defaultPostWarning.
        AVQuery<AVObject> query = AVQuery.getQuery("Config");
        query.whereEqualTo("key", "defaultPostWarning");
        query.findInBackground(new MainWarningCallback(this));
    }

    /**
     * Builds the page array and adapter, attaches the page-change, transformer and tab listeners,
     * selects home, then runs the first-run hook, crash tagging and the version check.
     */
    private void createImageFile() {
        fragments = new BaseFragment[3];
        fragments[0] = new MessageFragmentContainer();
        fragments[1] = new HomeFragment();
        fragments[2] = new CommunityFragmentContainer();
        // A limit of 2 on each side keeps all three pages alive from any position, so none is
        // destroyed when moving between the ends.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new MainPageChangeListener(this));
        viewPager.setPageTransformer(false,new FadePageTransformer(this));

        homeTab.setOnClickListener(tabClickListener);
        chatTab.setOnClickListener(tabClickListener);
        communityTab.setOnClickListener(tabClickListener);
        viewPager.setCurrentItem(1);

        PreferenceFlags.runOnFirstRun("firstLogin", new FillBlackBoardCallback(this));

        // Crash reports are tagged with the user's phone number. This is skipped when no user
        // exists, since the login redirect may already be under way.
        if (AVUser.getCurrentUser() != null)
            CrashReport.setUserId(AVUser.getCurrentUser().getMobilePhoneNumber());
        createPhotoFile();

        // drop fragments left behind by the fragment manager
        List<Fragment> fragments = this.getSupportFragmentManager().getFragments();
        // getFragments() can return null when the manager holds none. The transaction drops every
        // fragment it lists, and notifyDataSetChanged then asks the adapter to refresh its pages.
        if (fragments != null) {
            FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < fragments.size(); i++) {
                t.remove(fragments.get(i));
                t.detach(fragments.get(i));
            }
            t.commitAllowingStateLoss();
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    private void createPhotoFile() {
        UpdateManager updateManager = new UpdateManager(MainActivity.this);
        updateManager.checkInvalidAndroidVersions();
    }

    /**
     * With no user the activity just finishes. Otherwise, on every resume, it reloads
     * notifications, refreshes the user and config, registers the receiver and resumes analytics.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (null == AVUser.getCurrentUser()) {
            finish();
        } else {
            showReLoginDialog();
            takeCapturedPhotoPath();
            getAlbumDirectory();
            // Paired with the unregister in onPause, so at most one registration is active at a
            // time.
            registerReceiver(updateReceiver, receiverFilter);
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Registered in onResume only when a user exists; unregistering an unknown receiver
        // throws, and that is swallowed here.
        try {
            unregisterReceiver(updateReceiver);
        } catch (IllegalArgumentException e) {
            // ignore
        }
        MobclickAgent.onPause(this);
    }

    public void showReLoginDialog() {
    }

    /**
     * Indexes 0–2 highlight exactly one tab, and 2 also updates the community tab bar. Any other
     * value changes no tab, yet setMode(which) on fragments[2] still runs for every value. That
     * page must implement PlaneController or the cast throws.
     */
    void selectTab(int which) {
        switch (which) {
            case 0:
                chatTab.setSelected(true);
                homeTab.setSelected(false);
                communityTab.setSelected(false);
                break;
            case 1:
                chatTab.setSelected(false);
                homeTab.setSelected(true);
                communityTab.setSelected(false);
                break;
            case 2:
                chatTab.setSelected(false);
                homeTab.setSelected(false);
                communityTab.setSelected(true);

                scanSavedPhoto();
                break;
        }
        ((PlaneController) fragments[2]).setMode(which);
    }

    /**
     * Acts only when the pager is already on index 2. For example, with communityReady false the
     * tab bar is hidden; if the pager has not reached page 2 yet, nothing changes.
     */
    final void scanSavedPhoto() {
        if (viewPager.getCurrentItem() == 2) {
            ((CommunityFragmentContainer) fragments[2]).setTabBarVisible(communityReady);
        }
    }

    /**
     * 显示一个alterdialog.
     *
     * @param context
     * @param title   对话框标题
     * @param msg     对话框内容
     */
    public void showAlertDialog(final Context context, String title, String msg) {
        // Not cancelable, so the dialog closes only through its two buttons. The positive button
        // goes to OpenBlackBoardListener and the negative to DismissDialogListener, and both are
        // built with this activity rather than the context argument.
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();
        alertDialog.setCancelable(false);
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "ok",
                new OpenBlackBoardListener(this));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "一会儿去",
                new DismissDialogListener(this));
        alertDialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK closes the activity; every other result is ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Serves the shared array by position. FragmentPagerAdapter calls getItem only when it has no
     * fragment attached for a position, and getCount's 3 must match the array length.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            return getFragmentAt(arg0);
        }

        public BaseFragment getFragmentAt(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    /**
     * Queries CacheNotification rows for the current user, highest priority first, with results
     * going to MainMessageCallback. It is called from onResume only after the null-user check.
     */
    final void takeCapturedPhotoPath() {
        AVQuery<AVObject> query = new AVQuery<>("CacheNotification");
        query.whereEqualTo("user", AVUser.getCurrentUser());
        query.orderByDescending("priority");
        query.findInBackground(new MainMessageCallback(this));
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms with last=0 shows the toast and records 10000. A press at
        // 12000 (gap 2000) exits, while one at 14000 (gap 4000) shows the toast again; a gap of
        // exactly 3000 also exits.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime > 3000) {
            DialogUtil.showToast(R.string.press_back_once_more_quit);
            lastBackPressTime = currentTime;
        } else {
            super.onBackPressed();
        }
    }
}
