/*
 * Runnable that resets the game controller; it has no null check, so it must run only while
 * gameController is set.
 */
package com.dorbeza.ui;

class GameRefreshTask implements Runnable {
    final PaperPlaneGameActivity activity;

    GameRefreshTask(PaperPlaneGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.gameController.reset();
    }
}
