package com.dorbeza.ui;

import android.content.DialogInterface;

import com.avos.avoscloud.AVUser;
import com.dorbeza.model.FeelingBlockedUser;

class UnblockUserDialogListener implements DialogInterface.OnClickListener {
      final BlockedUserActivity activity;
      final FeelingBlockedUser user;
      UnblockUserDialogListener (BlockedUserActivity activity, FeelingBlockedUser user) {
        this.activity = activity;
        this.user = user;
      }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the chosen item index; only item 0 acts. It removes the user from the current
        // user's blocked list in the database, then empties the in-memory list before
        // loadBlockedUsers runs.
        switch (which) {
          case 0:
            activity.dbHelper2.deleteBlockedUser(AVUser.getCurrentUser().getObjectId(), user.getId());
            activity.blockedUsers.clear();
            activity.loadBlockedUsers();
            break;
          
          case 1:
            break;
            
          default:
            break;
        }   
    }

};
