/*
 * Shows a guide overlay anchored to the chat's add toggle button, drawn with the tips_zhenxinhua
 * image. It returns without doing anything when the activity is already finishing, because the
 * posted run can arrive after the screen has closed.
 */
package com.dorbeza.ui;

import com.dorbeza.R;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.widget.GuideOverlayView;

class ChatTipRunnable implements Runnable {

    final ChatTipListener parent;

    ChatTipRunnable(ChatTipListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.activity.isFinishing()) {
            return;// may happen
        }
        GuideOverlayView tips = new GuideOverlayView(parent.activity,
                parent.activity.addToggleBtn, R.drawable.tips_zhenxinhua, true);
        // Places the overlay with an x offset of 0 and a y offset of -24 dp converted to pixels.
        tips.show(parent.activity, 0, DialogUtil.dpToPx(-24.0F), true);
    }
}
