/*
 * Confirms deleting a friend on any button click. It reads the user id of the row at the stored
 * position and, when that text is not empty, passes the row's chat entry and id to the fragment's
 * deleteFriend.
 */
package com.dorbeza.ui.fragment;

import android.content.DialogInterface;

import com.dorbeza.util.StringUtils;

class FriendMessageDialogListener implements android.content.DialogInterface.OnClickListener {
    
    final FriendFragment fragment;
    final int position;
    
     FriendMessageDialogListener(FriendFragment fragment, int i1) {
        
        this.fragment = fragment;
        position = i1;
    }
    
    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        String s = String.valueOf(fragment.adapter.getChatComplex(position).getFeelingUser().getUserId());
        
            if (StringUtils.isNotEmpty((CharSequence) s)) {
                fragment.deleteFriend(fragment.adapter.getChatComplex(position), s);
            }
    }
}
