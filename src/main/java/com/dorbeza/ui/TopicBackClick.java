/*
 * Finishes the topic activity when the header's back view is clicked, reaching it through the
 * binder that created this listener.
 */
package com.dorbeza.ui;

import android.view.View;

class TopicBackClick implements View.OnClickListener {
    final TopicHeaderBinder owner;

    TopicBackClick(final TopicHeaderBinder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        this.owner.activity.finish();
    }
}
