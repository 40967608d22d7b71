/*
 * Dialog click listener that ignores every button: it keeps the fragment but calls nothing on it,
 * so a click has no effect beyond what the dialog does itself.
 */
package com.dorbeza.ui.fragment;

import android.content.DialogInterface;

class FriendEmptyDialogListener implements android.content.DialogInterface.OnClickListener {
    
    final FriendFragment fragment;
    
     FriendEmptyDialogListener(FriendFragment fragment) {
        
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
    }
}
