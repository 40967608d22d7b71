/*
 * Dialog button listener that dismisses the dialog it was clicked in, whatever the button.
 */
package com.dorbeza.util;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
