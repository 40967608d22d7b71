/*
 * Next button handler on the introduction screen; it only asks the activity to show its re-login
 * dialog.
 */
package com.dorbeza.ui;

import android.view.View;

class IntroduceNextClickListener implements View.OnClickListener {
    final IntroduceActivity activity;

    IntroduceNextClickListener(IntroduceActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.showReLoginDialog();
    }
}
