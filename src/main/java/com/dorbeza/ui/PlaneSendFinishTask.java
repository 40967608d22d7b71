/*
 * Runnable for the end of a plane send. It toasts success when sentSuccess is set. Then, unless
 * the activity is already finishing, it opens MainActivity for a first login and finishes.
 */
package com.dorbeza.ui;

import android.content.Intent;
import android.widget.Toast;

import com.dorbeza.R;

class PlaneSendFinishTask implements Runnable {
    final PaperPlaneActivity activity;

    PlaneSendFinishTask(PaperPlaneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.sentSuccess) {
            Toast.makeText(activity, R.string.msg_plane_send_success,
                    Toast.LENGTH_SHORT).show();
        }
        // The success toast is shown even when this check fails; only navigation and finish are
        // skipped.
        if (!activity.isFinishing()) {
            if (activity.firstLogin) {
                activity.startActivity(new Intent(activity, MainActivity.class));
            }
            activity.finish();
        }
    }
}
