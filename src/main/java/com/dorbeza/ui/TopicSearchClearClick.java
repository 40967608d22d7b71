/*
 * Resets the topic search when the clear control is tapped. The control hides itself, the search
 * field loses focus and is emptied, and the soft keyboard is closed for the field's window.
 */
package com.dorbeza.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class TopicSearchClearClick implements View.OnClickListener {
    final TopicPickerActivity activity;

    TopicSearchClearClick(TopicPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        view.setVisibility(View.GONE);
        this.activity.searchText.clearFocus();
        this.activity.searchText.setText("");
        ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.searchText.getWindowToken(), 0);
    }
}
