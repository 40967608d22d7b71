/*
 * Runs once the action bar's views are bound. It stores the unread tab container and the text tab
 * widget on the community container, then sets three tab labels along with index 1. It wires the
 * push, reload and tab click listeners, and each of them reaches the container through this
 * object.
 */
package com.dorbeza.ui.fragment;

import android.view.View;

import com.dorbeza.R;
import com.dorbeza.ui.callback.ActionBarHolder;
import com.dorbeza.widget.TextTab;

class ContainerViewsCallback implements ActionBarHolder.ActionBarListener {

    final CommunityFragmentContainer container;

    ContainerViewsCallback(CommunityFragmentContainer container) {
        this.container = container;
    }

    @Override
    public void onViewsBound(View actionBar, View openPushBtn, View searchTopicView, View reloadPostView) {

        container.tabContainer = actionBar.findViewById(R.id.activity_community_unread);
        container.tabs = (TextTab) actionBar.findViewById(R.id.actionbar_tab_layout);
        container.tabs.setTabItemsWithIndex(1, "推荐", "新鲜", "好友");

        //bind actionbar widgets
        openPushBtn.setOnClickListener(new OpenPushClickListener(this));

        reloadPostView.setOnClickListener(new ReloadClickListener(this));

        container.tabs.setTabClickListener(new CommunityTabClickListener(this));

    }

}
