/*
 * Finishes the topic picker activity when the header's back view is clicked, reaching it through
 * the binder that owns this listener.
 */
package com.dorbeza.ui;

import android.view.View;

class TopicPickerBackClick implements View.OnClickListener {
    final TopicPickerHeaderBinder owner;

    TopicPickerBackClick(TopicPickerHeaderBinder topicPickerHeaderBinder) {
        this.owner = topicPickerHeaderBinder;
    }

    @Override
    public void onClick(View view) {
        this.owner.activity.finish();
    }
}
