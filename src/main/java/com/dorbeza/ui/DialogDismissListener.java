/*
 * Click handler that dismisses the dialog passed to its constructor whenever a view it is set on
 * is clicked.
 */
package com.dorbeza.ui;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    final MyInfoActivity activity;
        final Dialog dialog;

        DialogDismissListener(final MyInfoActivity activity,
                              final Dialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(final View v) {
            dialog.dismiss();
        }

}
