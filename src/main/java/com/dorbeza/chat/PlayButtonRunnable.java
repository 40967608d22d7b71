/*
 * A Runnable that asks a PlayButton to update its icon each time it runs.
 */
package com.dorbeza.chat;

class PlayButtonRunnable implements Runnable {
    final PlayButton playButton;

    PlayButtonRunnable(PlayButton playButton) {
        this.playButton = playButton;
    }

    @Override
    public void run() {
        playButton.updateIcon();
    }
}
