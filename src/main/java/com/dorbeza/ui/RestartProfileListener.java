/*
 * Reloads the profile by starting a fresh MainPageActivity with the same target id, nickname and
 * avatar URL, then finishing the current one.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;
import android.content.Intent;

class RestartProfileListener implements DialogInterface.OnClickListener {

    final MainPageActivity activity;

    RestartProfileListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent restartIntent = new Intent(activity.activityContext, MainPageActivity.class);
        restartIntent.putExtra("id", activity.targetId);
        restartIntent.putExtra("nickname", activity.nickname);
        restartIntent.putExtra("gender", false);
        restartIntent.putExtra("avatar", activity.avatarUrl);
        activity.startActivity(restartIntent);
        // Finishing after startActivity replaces this screen, so no second copy is left beneath
        // the new one.
        activity.finish();
    }
}
