/*
 * Opens the comment screen for one post, handing the post over both through the application object
 * and as intent extras.
 */
package com.dorbeza.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorbeza.FeelingApplication;
import com.dorbeza.model.FeelingNearByPost;
import com.dorbeza.ui.CommentActivity;

class OpenCommentListener implements View.OnClickListener {

    final CommunityAdapter adapter;
    final FeelingNearByPost post;

    OpenCommentListener(CommunityAdapter adapter, FeelingNearByPost post) {
        this.adapter = adapter;
        this.post = post;
    }

    @Override
    public void onClick(View view) {
        // The application object is looked up on each click and stored on the adapter.
        adapter.app = ((FeelingApplication) adapter.activity.getApplication());
        adapter.app.setNearByPostLegacy(post);
        // adapter.context must be an Activity, because it is cast to one to start CommentActivity
        // for a result with request code 1.
        Intent intent = new Intent(adapter.context,
                CommentActivity.class);
        intent.putExtra("post_id", post.getPostId());
        intent.putExtra("CurrentPost", post);
        ((Activity) adapter.context).startActivityForResult(
                intent, 1);
    }
}
