/*
 * Routes app broadcasts to the host activity. A FEELING broadcast passes the matched user's
 * nickname, target id, gender and avatar extras to showMatchDialog, and a RE_LOGIN broadcast calls
 * loginSuccess. Any exception raised while handling is caught and dropped, including one from a
 * broadcast with no action.
 */
package com.dorbeza.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ChatActionReceiver extends BroadcastReceiver {

    final BaseActivity activity;

    ChatActionReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Missing extras reach showMatchDialog as null, because getStringExtra returns null
            // for an absent key.
            if (intent.getAction().equals("com.dorbeza.FEELING")) {
                String nickname = intent.getStringExtra("nickname");
                String targetiId = intent.getStringExtra("targetid");
                String gender = intent.getStringExtra("gender");
                String avatar = intent.getStringExtra("avatar");
                activity.showMatchDialog(nickname, targetiId, gender, avatar);
            }
            if (intent.getAction().equals("com.dorbeza.RE_LOGIN")) {
                activity.loginSuccess();
            }
        } catch (Exception ex) {

        }
    }
}
