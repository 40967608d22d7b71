/*
 * Opens the current user's own profile screen from the home header. It passes the id, nickname and
 * gender, and, when an avatar file is set, a 90 by 90 thumbnail URL. The screen is started for a
 * result with request code 1 from the hosting activity.
 */
package com.dorbeza.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.dorbeza.ui.MainPageActivity;

class OpenProfileClickListener implements android.view.View.OnClickListener {
    
    final HomeHeaderListener parent;
    
     OpenProfileClickListener(HomeHeaderListener homeheaderlistener) {
        
        parent = homeheaderlistener;
    }
    
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(parent.fragment.getActivity(), MainPageActivity.class);
        intent.putExtra("id", parent.fragment.currentUser.getObjectId());
        intent.putExtra("nickname", parent.fragment.currentUser.getString("nickname"));
        intent.putExtra("gender", parent.fragment.currentUser.getString("gender"));
        // Without an avatar, that extra is left out altogether.
        if (parent.fragment.currentUser.get("avatar") != null) {
            intent.putExtra("avatar", parent.fragment.currentUser.getAVFile("avatar").getThumbnailUrl(false, 90, 90));
        }
        parent.fragment.getActivity().startActivityForResult(intent, 1);
    }
}
