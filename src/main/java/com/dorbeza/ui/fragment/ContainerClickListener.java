/*
 * Click handler that asks the container to refresh whichever community tab is showing.
 */
package com.dorbeza.ui.fragment;

import android.view.View;

class ContainerClickListener implements View.OnClickListener {

    final CommunityFragmentContainer container;

    ContainerClickListener(CommunityFragmentContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View view) {

        //refresh
        container.refreshCurrentTab();

    }
}
