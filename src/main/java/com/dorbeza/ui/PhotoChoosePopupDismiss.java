package com.dorbeza.ui;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PhotoChoosePopupDismiss implements PopupWindow.OnDismissListener {
    final PhotoChooseActivity activity;

    PhotoChoosePopupDismiss(PhotoChooseActivity activity) {
        this.activity = activity;
    }

    /**
     * Dismiss listener of the directory popup window
     * <p/>
     * Restore the window to original alpha
     */
    @Override
    public void onDismiss() {
        // Undoes the 0.3 dimming applied when the popup opened. The attributes must be set back on
        // the window to take effect.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0F;
        activity.getWindow().setAttributes(lp);
    }
}
