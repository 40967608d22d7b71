/*
 * Preference-flag callback that posts a ChatTipRunnable through addToggleBtn, so the tip overlay
 * is built on that view's UI thread.
 */
package com.dorbeza.ui;

import com.dorbeza.util.PreferenceFlags;

class ChatTipListener implements PreferenceFlags.Callback {

    final ChatActivity activity;

    ChatTipListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        activity.addToggleBtn.post(new ChatTipRunnable(this));
    }
}
