/*
 * PreferenceFlags callback that, when run, asks MainActivity to show an alert built from the
 * fillBlackBoardTitle and fillBlackBoard string resources.
 */
package com.dorbeza.ui;

import com.dorbeza.R;
import com.dorbeza.util.PreferenceFlags;

class FillBlackBoardCallback implements PreferenceFlags.Callback {

    final MainActivity activity;

    FillBlackBoardCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        activity.showAlertDialog(activity,
                activity.getResources().getString(R.string.fillBlackBoardTitle),
                activity.getResources().getString(R.string.fillBlackBoard));
    }
}
