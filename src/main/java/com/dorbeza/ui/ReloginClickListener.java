/*
 * Sends the user back to login: it clears the stored "relogin" flag, starts LoginActivity and
 * finishes the current activity so that it leaves the back stack.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.dorbeza.util.PrefsHelper;

class ReloginClickListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    ReloginClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        PrefsHelper.putBoolean2(activity, "relogin", false);
        Intent loginIntent = new Intent(activity, LoginActivity.class);
        activity.startActivity(loginIntent);
        activity.finish();
    }
}
