/*
 * Click handler for the edit screen's close control: reports RESULT_CANCELED to the caller and
 * then finishes the activity, so no edit result is returned.
 */
package com.dorbeza.ui;

import android.app.Activity;
import android.view.View;

class BlackboardEditCloseListener implements View.OnClickListener {
    final BlackboardEditActivity activity;
    BlackboardEditCloseListener(BlackboardEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
