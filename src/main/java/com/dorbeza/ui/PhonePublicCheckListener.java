/*
 * Saves the new state of the phone-public toggle to the blackboard record in the background.
 * PhonePublicSaveCallback re-enables the toggle when the save ends.
 */
package com.dorbeza.ui;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.dorbeza.FeelingApplication;

class PhonePublicCheckListener implements CompoundButton.OnCheckedChangeListener {

    final BlackBoardActivity activity;
    PhonePublicCheckListener(BlackBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // blackboardObject stays null until BlackboardFetchCallback has loaded a record, so until
        // then the change is refused with a toast.
        if (activity.blackboardObject != null) {
            activity.blackboardObject.put("phonePublic", isChecked);
            // The toggle is disabled while saving so the user cannot start overlapping saves.
            activity.phoneToggle.setEnabled(false);
            activity.blackboardObject.saveInBackground(new PhonePublicSaveCallback(this));
        } else {
            Toast.makeText(FeelingApplication.getAppContext(), "操作失败", Toast.LENGTH_SHORT).show();
        }
    }

}
