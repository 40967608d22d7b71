/*
 * Callback for the main screen's user fetch. Success checks the user's status unless the activity
 * is finishing; failure shows a bad-network toast.
 */
package com.dorbeza.ui;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.GetCallback;
import com.dorbeza.R;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.DialogUtils;

class MainUserFetchCallback extends GetCallback<AVObject>{
    final MainActivity activity;

    MainUserFetchCallback(MainActivity activity){
        this.activity=activity;
    }
    @Override
    public void done(AVObject avObject, AVException e) {
        // The in-progress flag is cleared first, on both outcomes, so it never stays set after a
        // reply.
        activity.userFetching = false;
        if (e == null) {
            if (!activity.isFinishing()) {
                DialogUtils.checkUserStatus(activity.activityContext);
            }
        } else {
            DialogUtil.showToast(R.string.badNetwork);
        }
    }
}
