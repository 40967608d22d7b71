/*
 * Shows a guide overlay pointing at the avatar in the home list's second laid-out child. It uses
 * the home tip drawable and offsets of 32, 68 and 7 dp converted to pixels.
 */
package com.dorbeza.ui.fragment;

import android.view.View;

import com.dorbeza.R;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.widget.GuideOverlayView;

class HomeAvatarTipCallback implements com.dorbeza.util.PreferenceFlags.Callback {
    
    final HomeFragment fragment;
    
     HomeAvatarTipCallback(HomeFragment homefragment) {
        
        fragment = homefragment;
    }
    
    @Override
    public void call() {
        android.view.View view;
        boolean flag;
        // Child index 1 counts views currently laid out in the list, headers included, not adapter
        // items.
        view = fragment.listView.getChildAt(1).findViewById(R.id.home_item_avatar);
        if (view == null || fragment.getContext() == null)
            return;
         flag = true;
        (new GuideOverlayView(fragment.getContext(), view, R.drawable.tips_home, flag)).show(fragment.getActivity(), DialogUtil.dpToPx(32.0F), DialogUtil.dpToPx(68.0F), DialogUtil.dpToPx(7.0F), false);
    }
}
