/*
 * Runnable that restarts loading by calling the fragment's start method.
 */
package com.dorbeza.ui.fragment;

class RefreshRunnable implements Runnable {

    final CommunityFragment fragment;

    RefreshRunnable(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {

        fragment.start();

    }

}
