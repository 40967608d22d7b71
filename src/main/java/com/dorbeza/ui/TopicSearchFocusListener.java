/*
 * Shows the picker's cancel button when the search field gains focus; losing focus does not hide
 * it.
 */
package com.dorbeza.ui;

import android.view.View;

class TopicSearchFocusListener implements View.OnFocusChangeListener {
    final TopicPickerActivity activity;

    TopicSearchFocusListener(TopicPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        if (z) {
            this.activity.cancelButton.setVisibility(View.VISIBLE);
        }
    }
}
