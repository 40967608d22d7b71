/*
 * Opens NewPostActivity from the topic header, passing the topic activity's topic string as the
 * "content" extra.
 */
package com.dorbeza.ui;

import android.content.Intent;
import android.view.View;

class TopicPostClick implements View.OnClickListener {
    final TopicHeaderBinder owner;

    TopicPostClick(final TopicHeaderBinder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        final Intent intent = new Intent(this.owner.activity, NewPostActivity.class);
        intent.putExtra("content", this.owner.activity.topic);
        this.owner.activity.startActivity(intent);
    }
}
