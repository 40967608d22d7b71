/*
 * Opens a screen when a banner image is tapped. Click type 1 opens the comment screen for a post
 * and type 2 opens a topic screen, each passing the stored target string as the id extra. The
 * fragment is reached through the parse task and its load callback.
 */
package com.dorbeza.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.dorbeza.ui.CommentActivity;
import com.dorbeza.ui.TopicActivity;

class BannerClickListener implements android.view.View.OnClickListener {
    
    final int clickType;
    final NearbyUsersParseTask parent;
    final String target;
    
     BannerClickListener(NearbyUsersParseTask nearbyusersparsetask, int i, String s) {
        
        parent = nearbyusersparsetask;
        clickType = i;
        target = s;
    }
    
    @Override
    public void onClick(View view) {
        // Any other click type does nothing; the parse task attaches this listener only for click
        // types above zero.
        if (clickType == 1) {
            Intent intent = new Intent(parent.parent.fragment.getContext(), CommentActivity.class);
            intent.putExtra("post_id", target);
            parent.parent.fragment.startActivity(intent);
        } else if (clickType == 2) {
            Intent intent1 = new Intent(parent.parent.fragment.getContext(), TopicActivity.class);
            intent1.putExtra("topicId", target);
            parent.parent.fragment.startActivity(intent1);
        }
    }
}
