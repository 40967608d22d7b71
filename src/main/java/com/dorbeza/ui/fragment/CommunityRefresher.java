/*
 * Runnable that, when run, asks the CommunityFragment it was built with to reload its posts.
 */
package com.dorbeza.ui.fragment;

class CommunityRefresher implements Runnable {
    final CommunityFragment fragment;

    CommunityRefresher(CommunityFragment communityFragment) {
        fragment = communityFragment;
    }

    @Override
    public void run() {
        fragment.reloadPosts();
    }
}
