/*
 * Opens CommentActivity for a tapped notification, passing the item's post id as the "post_id"
 * extra.
 */
package com.dorbeza.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorbeza.model.FeelingNotification;

class TuiSongItemClick implements AdapterView.OnItemClickListener {
    final TuiSongActivity activity;

    TuiSongItemClick(TuiSongActivity tuiSongActivity) {
        this.activity = tuiSongActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The adapter must hold FeelingNotification items, or this cast fails. The row view and
        // the id argument are not used.
        FeelingNotification feelingNotification = (FeelingNotification) adapterView.getItemAtPosition(i);
        Intent intent = new Intent(this.activity, CommentActivity.class);
        intent.putExtra("post_id", feelingNotification.getPostId());
        this.activity.startActivity(intent);
    }
}
