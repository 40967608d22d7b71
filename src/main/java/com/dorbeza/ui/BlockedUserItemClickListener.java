/*
 * Turns a tap on a blocked-user row into the activity's unblock dialog for that user.
 */
package com.dorbeza.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dorbeza.model.FeelingBlockedUser;

class BlockedUserItemClickListener implements AdapterView.OnItemClickListener{
    final BlockedUserActivity activity;
    BlockedUserItemClickListener(BlockedUserActivity activity) {
      this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The adapter's items must be FeelingBlockedUser objects; any other type fails this cast
        // with a ClassCastException.
        FeelingBlockedUser blockedUser = (FeelingBlockedUser)parent.getItemAtPosition(position);
        activity.showUnblockDialog(blockedUser);
    }
}
