/*
 * Posted by DialogUtil.dismissDelayed. A dialog still showing when this runs gets a fixed toast
 * and is dismissed, with exceptions ignored; a null or hidden one is left alone.
 */
package com.dorbeza.util;

import android.app.Dialog;

final class DismissDialogRunnable implements Runnable {
    final Dialog dialog;

    DismissDialogRunnable(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog != null && dialog.isShowing()) {
            DialogUtil.showToast("你的网络不给力哟~");
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
