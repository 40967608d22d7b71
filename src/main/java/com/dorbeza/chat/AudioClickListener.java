/*
 * Lets a tap anywhere on an audio bubble act as a tap on that row's play button, by forwarding the
 * click to the button itself.
 */
package com.dorbeza.chat;

import android.view.View;

class AudioClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final PlayButton playButton;

    AudioClickListener(ChatMessageAdapter adapter, PlayButton playButton) {
        this.adapter = adapter;
        this.playButton = playButton;
    }

    public void onClick(View v) {
        this.playButton.onClick(this.playButton);
    }
}
