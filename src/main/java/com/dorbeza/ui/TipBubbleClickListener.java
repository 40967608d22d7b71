/*
 * Second step of the first-run tips: tapping the first bubble shows another guide overlay anchored
 * to feelingLayout and offset by -96 dp, reaching the activity through MainTipCallback and
 * UserDataCallback.
 */
package com.dorbeza.ui;

import android.view.View;

import com.dorbeza.R;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.widget.GuideOverlayView;

class TipBubbleClickListener implements View.OnClickListener {

    final MainTipCallback parent;

    TipBubbleClickListener(MainTipCallback mainTipCallback) {
        parent = mainTipCallback;
    }

    @Override
    public void onClick(View v) {
        new GuideOverlayView(parent.parent.activity,
                parent.parent.activity.feelingLayout, R.drawable.tips_feeling, false)
                .show(parent.parent.activity, DialogUtil.dpToPx(-96f), 0, true);
    }
}
