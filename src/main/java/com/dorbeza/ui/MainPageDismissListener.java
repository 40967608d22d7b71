/*
 * Dialog button handler that dismisses whichever dialog delivered the click, for any button index.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;

class MainPageDismissListener implements DialogInterface.OnClickListener {

    final MainPageActivity activity;

    MainPageDismissListener(final MainPageActivity mainPageActivity) {
        this.activity = mainPageActivity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
