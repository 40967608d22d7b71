/*
 * When the search field gains focus, this shows the cancel view and brings up SchoolPickFragment;
 * losing focus changes nothing.
 */
package com.dorbeza.ui;

import android.view.View;

class SchoolFocusListener implements View.OnFocusChangeListener {

    final ChooseSchoolActivity activity;

    SchoolFocusListener(ChooseSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.cancelView.setVisibility(View.VISIBLE);
            activity.showFragment("SchoolPickFragment");
        }
    }
}
