/*
 * Forwards each click on its view to ModifyPasswordActivity.resetPassword, where all the work
 * happens.
 */
package com.dorbeza.ui;

import android.view.View;

class ModifyPasswordFinishListener implements View.OnClickListener {
    final ModifyPasswordActivity activity;

    ModifyPasswordFinishListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetPassword();
    }
}
