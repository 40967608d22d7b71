/*
 * Opens the push screen from the action-bar button, and hides the container's unread tab container
 * first. tabContainer must already have been set by ContainerViewsCallback.onViewsBound.
 */
package com.dorbeza.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.dorbeza.ui.TuiSongActivity;

class OpenPushClickListener implements View.OnClickListener {

    final ContainerViewsCallback owner;

    OpenPushClickListener(ContainerViewsCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        owner.container.tabContainer.setVisibility(View.GONE);
        Intent intent = new Intent(owner.container.getActivity(), TuiSongActivity.class);
        owner.container.startActivity(intent);

    }
}
