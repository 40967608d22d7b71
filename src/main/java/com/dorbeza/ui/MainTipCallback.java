/*
 * First-run tip on another user's profile, run by UserDataCallback through PreferenceFlags: it
 * shows a guide overlay anchored to chatLayout, and tapping it leads on to TipBubbleClickListener.
 */
package com.dorbeza.ui;

import com.dorbeza.R;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.PreferenceFlags;
import com.dorbeza.widget.GuideOverlayView;

class MainTipCallback implements PreferenceFlags.Callback {

    final UserDataCallback parent;

    MainTipCallback(UserDataCallback userDataCallback) {
        parent = userDataCallback;
    }

    @Override
    public void call() {
        // Skipped when the activity is finishing, because the profile data can arrive after the
        // screen is closed.
        if (!parent.activity.isFinishing()) {
            new GuideOverlayView(parent.activity,
                    parent.activity.chatLayout, R.drawable.tips_hi, false)
                    .setClickListener(new TipBubbleClickListener(this))
                    .show(parent.activity, DialogUtil.dpToPx(56f), 0, true);
        }
    }
}
