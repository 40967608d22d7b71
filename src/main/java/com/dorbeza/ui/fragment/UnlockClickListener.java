package com.dorbeza.ui.fragment;

import android.content.DialogInterface;

/**
 * The only button of the "not unlocked yet" dialog: closes it.
 */
class UnlockClickListener implements DialogInterface.OnClickListener {

    final MainPageFragment fragment;

    UnlockClickListener(MainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
