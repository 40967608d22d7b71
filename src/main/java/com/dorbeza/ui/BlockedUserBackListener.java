/*
 * Back-button handler that closes the blocked-user list by finishing the activity it was given.
 */
package com.dorbeza.ui;

import android.view.View;

class BlockedUserBackListener implements View.OnClickListener {
    final BlockedUserActivity activity;
    BlockedUserBackListener (BlockedUserActivity activity) {
      this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
};
