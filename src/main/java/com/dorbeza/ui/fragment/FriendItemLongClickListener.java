/*
 * Forwards each long click on the friend list to the fragment's onListItemLongClick with the same
 * arguments. The boolean returned tells the list view whether the long click was consumed.
 */
package com.dorbeza.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

class FriendItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
    
    final FriendFragment$$ViewBinder binder;
    final FriendFragment fragment;
    
     FriendItemLongClickListener(final FriendFragment$$ViewBinder binder, FriendFragment fragment) {
        
        this.binder = binder;
        this.fragment = fragment;
    }
    
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l) {
        return fragment.onListItemLongClick(adapterview, view, i, l);
    }
}
