/*
 * Sets up the topic picker's action bar. The title view gets the fixed label "添加话题" (add topic),
 * the back view finishes the activity, and the other two views are left untouched.
 */
package com.dorbeza.ui;

import android.view.View;
import android.widget.TextView;

import com.dorbeza.ui.callback.ActionBarHolder;

class TopicPickerHeaderBinder implements ActionBarHolder.ActionBarListener {
    final TopicPickerActivity activity;

    TopicPickerHeaderBinder(TopicPickerActivity topicPickerActivity) {
        this.activity = topicPickerActivity;
    }

    @Override
    public void onViewsBound(View view, View view2, View view3, View view4) {
        ((TextView) view3).setText("添加话题");
        view2.setOnClickListener(new TopicPickerBackClick(this));
    }
}
