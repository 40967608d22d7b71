/*
 * Opens the directory popup just below the bottom layout and dims the whole window to 30% alpha.
 * The dimming stays until something resets the window alpha, as PhotoChoosePopupDismiss does.
 */
package com.dorbeza.ui;

import android.view.View;
import android.view.WindowManager;

import com.dorbeza.R;

class PhotoChoosePopupOpen implements View.OnClickListener {
    final PhotoChooseActivity activity;

    PhotoChoosePopupOpen(PhotoChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The style is set before showAsDropDown so it applies to this showing.
        activity.dirPopup.setAnimationStyle(R.style.anim_popup_dir);
        activity.dirPopup.showAsDropDown(activity.bottomLayout, 0, 0);
        // Make the window more gray
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.3F;
        activity.getWindow().setAttributes(lp);
    }
}
