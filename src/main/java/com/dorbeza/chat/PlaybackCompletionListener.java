/*
 * When a track finishes, runs the callback captured at play time, but only while the AudioPlayer's
 * completionAction field is non-null.
 */
package com.dorbeza.chat;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayer player;
    final Runnable completionCallback;

    PlaybackCompletionListener(AudioPlayer player, Runnable completionCallback) {
        this.player = player;
        this.completionCallback = completionCallback;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (player.completionAction != null) {
            completionCallback.run();
        }
    }
}
