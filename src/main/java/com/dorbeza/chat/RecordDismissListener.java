/*
 * Stops the RecordButton's recording whenever the dialog it is attached to is dismissed, whatever
 * caused the dismissal.
 */
package com.dorbeza.chat;

import android.content.DialogInterface;

class RecordDismissListener implements DialogInterface.OnDismissListener {
        final RecordButton recordButton;

        RecordDismissListener(RecordButton recordButton) {
            this.recordButton = recordButton;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            recordButton.stopRecording();
        }
    }
