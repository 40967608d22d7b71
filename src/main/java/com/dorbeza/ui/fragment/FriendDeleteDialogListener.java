/*
 * Handles a choice in a friend's options dialog. Item 0 opens the delete-friend confirmation for
 * the stored row position. Item 1 clears the chat messages between the current user and that
 * friend, then shows a short fixed toast.
 */
package com.dorbeza.ui.fragment;

import android.content.DialogInterface;
import android.widget.Toast;

import com.dorbeza.FeelingApplication;
import com.dorbeza.chat.ChatManager;

class FriendDeleteDialogListener implements android.content.DialogInterface.OnClickListener {
    
    final int position;
    final FriendFragment fragment;
    
     FriendDeleteDialogListener(FriendFragment fragment, int i) {
        
        this.fragment = fragment;
        position = i;
    }
    
    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        ChatManager chatmanager = new ChatManager(fragment.activity);
        switch (i) {
        case 0: 
            fragment.showDeleteDialog(position);
            break;
        
        case 1: 
            // The friend is looked up by the position captured when the dialog was built, so the
            // adapter must still hold that row.
            String s = fragment.adapter.getChatComplex(position).getFeelingUser().getUserId();
            chatmanager.clearMessages(fragment.currentUser.getObjectId(), s);
            // The toast appears right after clearMessages returns, without checking any result.
            Toast.makeText(FeelingApplication.getAppContext(), "\u5220\u9664\u6210\u529F", 0).show();
            break;
        }
    }
}
