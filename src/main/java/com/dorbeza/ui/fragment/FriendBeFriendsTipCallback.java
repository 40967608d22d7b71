/*
 * Runs as a preference-flag callback that shows a coloured toast with the be-friends tip, offset
 * by 96 dp converted to pixels.
 */
package com.dorbeza.ui.fragment;

import com.dorbeza.R;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.widget.ColorToast;

class FriendBeFriendsTipCallback implements com.dorbeza.util.PreferenceFlags.Callback {
    
    final FriendFragment fragment;
    
     FriendBeFriendsTipCallback(FriendFragment fragment) {
        
        this.fragment = fragment;
    }
    
    @Override
    public void call() {
        ColorToast.show(fragment.getActivity(), fragment.getString(R.string.tip_be_friends), R.color.tip_color, DialogUtil.dpToPx(96.0F));
    }
}
