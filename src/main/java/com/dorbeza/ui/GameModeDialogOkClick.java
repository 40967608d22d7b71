/*
 * OK-button listener for the game-mode dialog; it starts the activity's airflow animation, reached
 * through the callback that built the dialog.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;

class GameModeDialogOkClick implements DialogInterface.OnClickListener {
    final GameModeDialogCallback parent;

    GameModeDialogOkClick(GameModeDialogCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.startAirflowAnimation();
    }
}
