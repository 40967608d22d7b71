/*
 * Preference-flag callback that marks the airflow as started and shows an alert explaining the
 * game mode. Only the alert's OK button, through GameModeDialogOkClick, starts the airflow
 * animation.
 */
package com.dorbeza.ui;

import android.app.AlertDialog;

import com.dorbeza.R;
import com.dorbeza.util.PreferenceFlags;

class GameModeDialogCallback implements PreferenceFlags.Callback {
    final PaperPlaneGameActivity activity;

    GameModeDialogCallback(PaperPlaneGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        // Set before the dialog is shown, so the flag is already true while the user is still
        // reading it.
        activity.airflowStarted = true;
        // Show a dialog with text explaining the game mode.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(android.R.string.dialog_alert_title)
                .setMessage(R.string.msg_paper_plane_game_mode)
                .setPositiveButton(android.R.string.ok,
                        new GameModeDialogOkClick(this))
                .show();
    }
}
