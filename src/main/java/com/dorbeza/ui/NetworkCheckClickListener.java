/*
 * Click handler that submits the step-two profile only when the activity reports a network
 * connection. Otherwise it shows a short toast and sends nothing.
 */
package com.dorbeza.ui;

import android.view.View;
import android.widget.Toast;

class NetworkCheckClickListener implements View.OnClickListener {
    final RegisterStepTwoActivity activity;

    NetworkCheckClickListener(RegisterStepTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isNetworkAvailable(activity)) {
            activity.submitProfile();
        } else {
            Toast.makeText(activity.activityContext, "你的网络不给力啊", Toast.LENGTH_SHORT).show();
        }
    }
}
