package com.dorbeza.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorbeza.model.FeelingNearByUser;
import com.dorbeza.ui.MainPageActivity;

class HomeItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    
    final HomeFragment fragment;
    
     HomeItemClickListener(HomeFragment homefragment) {
        
        fragment = homefragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Taps on header and footer rows are ignored, as are taps when only those are present. The header count is
        // subtracted to index the adapter: with one header, list position 3 maps to user 2.
        if (i >= fragment.listView.getHeaderViewsCount() && i < adapterview.getCount() - fragment.listView.getFooterViewsCount()
                && fragment.listView.getChildCount() - fragment.listView.getHeaderViewsCount() - fragment.listView.getFooterViewsCount() != 0) {
            Intent intent = new Intent(fragment.getActivity(), MainPageActivity.class);
            FeelingNearByUser feelingnearbyuser = fragment.adapter.getUser(i - fragment.listView.getHeaderViewsCount());
            // A user without an id opens nothing. The nickname is sent empty and gender as a
            // boolean.
            if (feelingnearbyuser.getUserId() != null) {
                intent.putExtra("id", feelingnearbyuser.getUserId());
                intent.putExtra("nickname", "");
                intent.putExtra("gender", feelingnearbyuser.isUserGender());
                intent.putExtra("avatar", feelingnearbyuser.getUserAvatarUrl());
                fragment.getActivity().startActivity(intent);
            }
        }
    }
}
