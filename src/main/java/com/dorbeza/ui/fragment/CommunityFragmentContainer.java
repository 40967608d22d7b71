/*
 * Hosts the community tabs and a topic search in one container view, switching between child
 * fragments with show and hide transactions. Each tab's CommunityFragment is made once and found
 * again by its "community_tab" + index tag. onCreateView wires the action bar, search box and
 * banner pager to listener classes that call back into this fragment. Banners are queried when tab
 * 1 is shown, the indicator dots follow the pager, and a BannerHandler drives auto-scroll. start
 * and stop are forwarded to the current child, while setMode only changes auto-scroll.
 */
package com.dorbeza.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.dorbeza.FeelingApplication;
import com.dorbeza.R;
import com.dorbeza.ui.NewPostActivity;
import com.dorbeza.ui.TopicActivity;
import com.dorbeza.ui.adapter.BannerAdapter;
import com.dorbeza.ui.callback.ActionBarHolder;
import com.dorbeza.ui.callback.PlaneController;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.WeakTask;
import com.dorbeza.widget.TextTab;

import java.util.ArrayList;
import java.util.List;

public class CommunityFragmentContainer extends BaseFragment implements PlaneController {

    TextTab tabs;
    ViewPager bannerPager;

    LinearLayout bannerIndicator;

    List<ImageView> bannerImages;

    BannerAdapter bannerAdapter;

    View bannerHeader;
    EditText searchInput;
    View tabContainer;

    WeakTask<Fragment> fragmentHolder;
    private Fragment currentFragment;

    BannerHandler bannerHandler;
    /**
     * Starts true. updateAutoScroll(false) clears it and sends a message to the BannerHandler;
     * updateAutoScroll(true) sets it again.
     */
    boolean autoScroll = true;
    private TextView searchCancel;
    private ActionBarHolder actionBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View mContentView = inflater.inflate(R.layout.fragment_community, container, false);

        actionBar = new ActionBarHolder(mContentView, R.id.actionbar_community_layout,
                R.id.actionbar_community_message,
                R.id.actionbar_tab_layout,
                R.id.actionbar_community_post,
                new ContainerViewsCallback(this));

        searchInput = ButterKnife.findById(mContentView, R.id.message_search_text);
        searchCancel = ButterKnife.findById(mContentView, R.id.message_search_cancel);

        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
        searchInput.addTextChangedListener(new SearchInputHandler(this));
        searchCancel.setOnClickListener(new ContainerClickListener(this));

        // Inflated with no parent and left GONE; this method never attaches it to a view.
        bannerHeader = inflater.inflate(R.layout.home_header_view, null, false);
        bannerHeader.setVisibility(View.GONE);
        bannerPager = (ViewPager) bannerHeader.findViewById(R.id.home_banner);
        bannerIndicator = (LinearLayout) bannerHeader.findViewById(R.id.home_banner_indicator);
        bannerAdapter = new BannerAdapter(null);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.addOnPageChangeListener(new BannerPageChangeListener(this));

        return mContentView;
    }

    /**
     * NETWORK_ELSE_CACHE asks the server first and falls back to the local query cache when the
     * request fails.
     */
    private void loadBanners() {
        if(bannerImages == null) {
            bannerImages = new ArrayList<>();
        }
        AVQuery<AVObject> query = AVQuery.getQuery("FeelingBanner");
        query.setCachePolicy(AVQuery.CachePolicy.NETWORK_ELSE_CACHE);
        query.findInBackground(new BannerFindCallback(this));
    }

    /**
     * Acts only when there are two or more banners. Passing false while the flag is on clears it
     * and sends message 0, unless the handler reports a pending scroll. Passing true just sets the
     * flag. So each onResume (false) after an onPause (true) sends one message, and a repeated
     * false does nothing.
     */
    private void updateAutoScroll(boolean autoScroll) {
        if(bannerImages == null || bannerImages.size() <= 1)
            return;
        if(!autoScroll ) {
            if (this.autoScroll) {
                if(bannerHandler == null) bannerHandler = new BannerHandler();
                this.autoScroll = false;
                if(!bannerHandler.isPending())
                    bannerHandler.sendEmptyMessage(0);
            }
        } else {
            this.autoScroll = true;
        }
    }

    /**
     * Does nothing until the search fragment exists. The name must be one of the topics it holds,
     * and its object id is passed with the name to TopicActivity.
     */
    private void openTopicByName(String topicName) {
        TopicSearchFragment fragment = (TopicSearchFragment) getChildFragmentManager().findFragmentByTag("search");
        if(fragment != null) {
            if(fragment.hasTopic(topicName)) {
                Intent intent = new Intent(activity, TopicActivity.class);
                intent.putExtra("topic", topicName);
                intent.putExtra("topicId", fragment.getTopicObjectId(topicName));
                startActivity(intent);
            } else {
                Toast.makeText(FeelingApplication.getAppContext(), "未找到该话题", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Matches topicTitle by substring; TopicSearchCallback gets the keyword along with the
     * results.
     */
    void searchTopics(String keyword) {
        AVQuery<AVObject> searchQuery = AVQuery.getQuery("Topic");
        searchQuery.whereContains("topicTitle", keyword);
        searchQuery.findInBackground(new TopicSearchCallback(this, keyword));
    }

    public void refreshCurrentTab() {
        showTab(tabs.getCurrentItem());
    }

    /**
     * When index equals tabs.getCurrentItem(), the tab's fragment is restarted with stop then
     * start after being shown. The application's nearby-post legacy value is cleared on every
     * selection.
     */
    void selectTab(int index) {
        showTab(index);

        if(index == tabs.getCurrentItem() && currentFragment != null && currentFragment instanceof PlaneController) {
            ((PlaneController) currentFragment).stop();
            ((PlaneController) currentFragment).start();
        }
        ((FeelingApplication) getActivity().getApplication()).setNearByPostLegacy(null);
    }


    /**
     * 切换tab
     */
    private void showTab(int index) {
        // If search is visible, it is hidden and its input cleared in this same transaction.
        // Banners are loaded only for tab 1, and only when search was not open.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment searchFragment = getChildFragmentManager().findFragmentByTag("search");
        if(searchFragment != null && searchFragment.isVisible()) {
            searchCancel.setVisibility(View.GONE);
            searchInput.clearFocus();
            searchInput.setText("");
            ft.hide(searchFragment);
            DialogUtil.hideKeyboard(searchInput);
        } else {
            if(index == 1)
                loadBanners();
        }
        currentFragment = getChildFragmentManager().findFragmentByTag("community_tab" + index);
        // A tab's fragment is created once, with its index as type, and found by tag afterwards.
        if (currentFragment == null) {
            currentFragment = new CommunityFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", index);
            currentFragment.setArguments(bundle);
            ft.add(R.id.community_container, currentFragment, "community_tab" + index);
        }
        // Other children are hidden only when index differs from tabs.getCurrentItem(). The show
        // below runs after these hides in the same transaction, so the chosen tab ends up visible.
        if (index != tabs.getCurrentItem()) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            for (int i = 0; i < fragments.size(); ++i) {
                ft.hide(fragments.get(i));
            }
        }
        ft.show(currentFragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Also reached from onPause through refreshCurrentTab. Allowing state loss keeps that
        // commit from throwing if state was already saved. It runs at once, so the tab's fragment
        // is there when the banners loaded above arrive.
        ft.commitNowAllowingStateLoss();
    }

    /**
     * Puts the TopicSearchFragment over the current tab; it is created on first use and kept under
     * the "search" tag. currentFragment now points at it, so start and stop reach a tab again only
     * after showTab runs.
     */
    final void showSearch() {
        searchCancel.setVisibility(View.VISIBLE);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        currentFragment = getChildFragmentManager().findFragmentByTag("search");
        if(currentFragment == null) {
            currentFragment = new TopicSearchFragment();
            ft.add(R.id.community_container, currentFragment, "search");
        }
        Fragment topics = getChildFragmentManager().findFragmentByTag("community_tab" + tabs.getCurrentItem());
        if(topics != null)
            ft.hide(topics);

        ft.show(currentFragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Unlike showTab, this uses a plain asynchronous commit.
        ft.commit();
    }

    public void setTabBarVisible(boolean visible) {
        if(tabContainer != null)
            tabContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    final void openNewPost() {
        Intent intent = new Intent(getActivity(), NewPostActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateAutoScroll(false);
    }

    /**
     * Auto-scroll is flagged on again, and the current tab is shown again through showTab, which
     * closes any open search.
     */
    @Override
    public void onPause() {
        super.onPause();
        updateAutoScroll(true);
        refreshCurrentTab();
    }

    /**
     * Drops the handler reference and releases the action bar holder; autoScroll goes back to its
     * starting value of true.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        autoScroll = true;
        bannerHandler = null;
        if(actionBar != null) {
            actionBar.clear();
            actionBar = null;
        }
    }

    /**
     * The dots are built only when the indicator is empty. Later calls just re-mark them. Every
     * dot is cleared, then the current page's dot is selected. With 3 banners on page 1, dot 1 is
     * selected and dots 0 and 2 are not.
     */
    final void updateIndicators(int childCount) {
        if(bannerIndicator == null || getContext() == null)
            return;
        if(bannerIndicator.getChildCount() < 1) {
            bannerIndicator.removeAllViews();
            // Each dot is a 6 dp square with an 8 dp left margin, except the first, which has
            // none.
            int indicatorSize = DialogUtil.dpToPx(6.0F);
            int indicatorMargin = DialogUtil.dpToPx(8.0F);
            ImageView selectedIndicator = new ImageView(getContext());
            selectedIndicator.setImageResource(R.drawable.ic_guide_indicator);
            for (int i = 0; i < childCount; i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.drawable.ic_guide_indicator);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
                if(i > 0) params.leftMargin = indicatorMargin;
                imageView.setLayoutParams(params);
                imageView.setSelected(false);
                bannerIndicator.addView(imageView);
            }
        } else {
            for (int i = 0; i < childCount; i++) {
                ImageView indicator = (ImageView) bannerIndicator.getChildAt(i);
                if( indicator != null)
                    indicator.setSelected(false);
            }
        }
        // If the pager's current item has no matching dot, nothing is selected.
        ImageView indicator2 = (ImageView) bannerIndicator.getChildAt(bannerPager.getCurrentItem());
        if(indicator2 != null) indicator2.setSelected(true);
    }

    @Override
    public void start() {
        if (currentFragment != null && currentFragment instanceof PlaneController) {
            ((PlaneController )currentFragment).start();
        }
    }

    @Override
    public void stop() {
        if (currentFragment != null && currentFragment instanceof PlaneController) {
            ((PlaneController )currentFragment).stop();
        }
    }

    @Override
    public void setMode(int mode) {
        // Mode 2 turns auto-scroll off; every other mode turns it on.
        updateAutoScroll(mode != 2);
    }

    /**
     * Each message posts a BannerAutoScrollRunnable to this handler's own queue. isPending reports
     * autoScrollPending, which updateAutoScroll checks before it sends a message.
     */
    class BannerHandler extends Handler {

        final CommunityFragmentContainer container = CommunityFragmentContainer.this;
        boolean autoScrollPending;

        @Override
        public void handleMessage(Message msg) {
            post(new BannerAutoScrollRunnable(this));
        }

        public boolean isPending() {
            return autoScrollPending;
        }
    }
}
