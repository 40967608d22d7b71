package com.dorbeza.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class CommunityUpdateReceiver extends BroadcastReceiver {

    final MainActivity activity;

    CommunityUpdateReceiver(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null action or any exception from either handler is caught and logged, and other actions do
        // nothing.
        try {
            if (intent.getAction().equals("com.dorbeza.COMMUNITY_UPDATE")) {
                activity.takeCapturedPhotoPath();
            } else if (intent.getAction().equals("com.dorbeza.REFRESH_STATUS")) {
                activity.getAlbumDirectory();
            }
        } catch (Exception e) {
            Log.e("CommunityUpdateReceiver", "Failed to handle broadcast", e);
        }
    }
}
