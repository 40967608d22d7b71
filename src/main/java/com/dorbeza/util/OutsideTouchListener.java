/*
 * Dismisses a popup when a touch lands outside it.
 */
package com.dorbeza.util;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {

    final BasePopupWindow popup;

    OutsideTouchListener(BasePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;

        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popup.dismiss();
            handled = true;
        }

        // True only for ACTION_OUTSIDE; other events return false so normal handling goes on.
        return handled;
    }

}
