/*
 * Starts the plane's fly animation once posted to the plane view's UI queue.
 */
package com.dorbeza.ui.callback;

class LaunchRunnable implements Runnable{

    final PaperPlane owner;

    LaunchRunnable(PaperPlane owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.startFlyAnimation();
    }
}
