/*
 * Click handler that fades the game help layout to transparent over 500 ms on a decelerating
 * curve. When a game controller exists, it also calls start2() and points the controller's counter
 * at the score text. These calls run right away, while the fade is still playing.
 */
package com.dorbeza.ui;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

class GameFadeOnClick implements View.OnClickListener {
    final PaperPlaneGameActivity activity;

    GameFadeOnClick(PaperPlaneGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Fade out the help layout; it is hidden once the animation ends.
        ObjectAnimator anim = ObjectAnimator.ofFloat(activity.helpLayout, "alpha", 0f);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(500);
        // Alpha 0 alone leaves the layout in place and able to take touches; the end listener
        // removes it from view.
        anim.addListener(new GameFadeEndListener(this));
        anim.start();
        if (null != activity.gameController) {
            activity.gameController.start2();
            activity.gameController.setCounterView(activity.mScoreText);
        }
    }
}
