/*
 * Keeps one shared MediaPlayer that plays one file path at a time. It tells the caller through a
 * Runnable when playback ends, is cut off by a new play call, or fails to start. The stored
 * completionAction belongs to whichever track currently owns the player, and
 * PlaybackCompletionListener checks it before firing.
 */
package com.dorbeza.chat;

import android.media.MediaPlayer;

import java.io.IOException;

public class AudioPlayer {

  private static AudioPlayer instance;
  Runnable completionAction;
  
  /**
   * Becomes true once the player has been prepared, after which it must be reset before a new data
   * source can be set.
   */
  private boolean prepared = false;
  private MediaPlayer mediaPlayer;
  private String currentPath;

  private AudioPlayer() {
      mediaPlayer = new MediaPlayer();
  }

  public static AudioPlayer getInstance() {

    if (instance == null) {
      instance = new AudioPlayer();
    }

    return instance;
  }

  public String getCurrentPath() {
    return currentPath;
  }

  public void stop() {
    if (mediaPlayer != null) {
      mediaPlayer.stop();
    }
  }

  public void pause() {
      if (mediaPlayer != null) {
          mediaPlayer.pause();
      }
  }

  public boolean isPlaying() {
    return mediaPlayer.isPlaying();
  }

  public synchronized void play(String path, final Runnable completionAction) {
    if (mediaPlayer == null) {
      mediaPlayer = new MediaPlayer();
    }

    // The old track's action runs before it is stopped, so whoever started that track can update
    // its UI. The listener is then detached so it cannot fire for the old track.
    if (mediaPlayer.isPlaying()) {
      if (this.completionAction != null) {
        this.completionAction.run();

      }

      mediaPlayer.stop();
      mediaPlayer.setOnCompletionListener(null);
    }

    if (prepared) {
      mediaPlayer.reset();
    }

    currentPath = path;
    this.completionAction = completionAction;
    try {
      mediaPlayer.setDataSource(path);
      mediaPlayer.prepare();

      mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this, completionAction));
      mediaPlayer.start();

      prepared = true;
    } catch (IOException e) {
      e.printStackTrace();
      mediaPlayer.reset();
      currentPath = null;
      this.completionAction = null;
      if (completionAction != null) {
        completionAction.run();
      }
    }
  }

  public Runnable getCompletionAction() {
    return completionAction;
  }

  


}
