/*
 * Passes an action-bar tab tap on to the container's selectTab, but only while the container is
 * attached, so taps that arrive after detach are dropped.
 */
package com.dorbeza.ui.fragment;

import android.view.View;

import com.dorbeza.widget.TextTab;

class CommunityTabClickListener implements TextTab.TabClickListener {

    final ContainerViewsCallback owner;

    CommunityTabClickListener(ContainerViewsCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onTabClick(View view, int tabIndex) {

        if (owner.container.isAdded())
            owner.container.selectTab(tabIndex);
    }
}
