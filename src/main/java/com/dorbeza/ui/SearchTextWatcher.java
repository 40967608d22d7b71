package com.dorbeza.ui;

import android.text.Editable;

import com.dorbeza.util.SimpleTextWatcher;
import com.dorbeza.util.WeakTask;

import java.lang.ref.WeakReference;

/**
 * Watches the topic picker's search box and runs a TopicSearchRunnable once typing pauses for
 * 300 ms; clearing the box runs it at once.
 */
class SearchTextWatcher extends SimpleTextWatcher {

    final TopicPickerActivity activity;

    SearchTextWatcher(TopicPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.activityRef == null) {
            activity.activityRef = new WeakTask<>(new WeakReference<>(activity));
            activity.activityRef.setTask(new TopicSearchRunnable(this));
        }
        activity.searchText.postDelayed(activity.activityRef, s.length() > 0 ? 300 : 0);
    }
}
