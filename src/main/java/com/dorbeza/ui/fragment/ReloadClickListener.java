/*
 * Click handler for the action bar's reload view; it calls the container's openNewPost.
 */
package com.dorbeza.ui.fragment;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final ContainerViewsCallback owner;

    ReloadClickListener(ContainerViewsCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.container.openNewPost();
    }

}
