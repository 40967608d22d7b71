/*
 * Handles a tap on a community list row by opening the comment screen for that post. The screen is
 * started for a result, with request code 1, from the hosting activity.
 */
package com.dorbeza.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorbeza.model.FeelingNearByPost;
import com.dorbeza.ui.CommentActivity;

class CommunityItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    
    final CommunityFragment fragment;
    
     CommunityItemClickListener(CommunityFragment communityfragment) {
        
        fragment = communityfragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
       
        
        // The tapped post is kept on the fragment and handed to the application object before the
        // screen starts; a position whose item is null starts nothing.
        fragment.pendingPost = (FeelingNearByPost)adapterview.getItemAtPosition(i);
        if (fragment.pendingPost != null) {
            fragment.application.setNearByPost(fragment.pendingPost);
            
            Intent intent = new Intent(fragment.activity, CommentActivity.class);
            intent.putExtra("post_id", fragment.pendingPost.getPostId());
            // Both the post id and the whole post object are passed as extras.
            intent.putExtra("CurrentPost", fragment.pendingPost);
            fragment.getActivity().startActivityForResult(intent, 1);
        }
    }
}
