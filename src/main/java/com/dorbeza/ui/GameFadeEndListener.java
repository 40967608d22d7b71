/*
 * End callback for the game help fade: once the alpha animation finishes it sets the help layout
 * to GONE, skipping that step when the layout is null.
 */
package com.dorbeza.ui;

import android.animation.Animator;
import android.view.View;

import com.dorbeza.ui.callback.SimpleAnimatorListener;

class GameFadeEndListener extends SimpleAnimatorListener {
    final GameFadeOnClick parent;

    GameFadeEndListener(GameFadeOnClick parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (null != parent.activity.helpLayout) {
            parent.activity.helpLayout.setVisibility(View.GONE);
        }
    }
}
