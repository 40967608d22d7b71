/*
 * Dialog button handler that sets the stored conversation with a given user to its full values,
 * then closes the dialog.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;

import com.avos.avoscloud.AVUser;
import com.dorbeza.provider.FeelingDao;
import com.dorbeza.model.FeelingConv;

class ResetFeelingClickListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;
    final String userId;

    ResetFeelingClickListener(BaseActivity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    public void onClick(DialogInterface dialog, int id) {
        // A new FeelingDao replaces the activity's dbHelper before the lookup, and the save goes
        // through that same instance.
        FeelingDao db = ((BaseActivity) activity).dbHelper
                = new FeelingDao(activity.activityContext);
        // The conversation is keyed by the logged-in user's id and by the userId given at
        // construction.
        FeelingConv conv = db.getConv(AVUser.getCurrentUser().getObjectId(), userId);
        // Full feeling, no blur and full progress, the same values FeelingResultCallback writes;
        // with no conversation stored, none is created.
        if (conv != null) {
            conv.setConvsFeeling(100);
            conv.setConvsGaussianBlur(0);
            conv.setConvsProgress(100);
            ((BaseActivity) activity).dbHelper.saveConv(AVUser.getCurrentUser().getObjectId(), conv);
        }
        dialog.dismiss();
    }
}
