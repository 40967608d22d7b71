/*
 * Item-click listener that passes each click, with its parent, view, position and id unchanged, to
 * the FriendFragment's onListItemClick; the binder reference is stored but never read in this
 * class.
 */
package com.dorbeza.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

class FriendItemClickListener implements AdapterView.OnItemClickListener {
    final FriendFragment$$ViewBinder binder;
    final FriendFragment fragment;

    FriendItemClickListener(FriendFragment$$ViewBinder fb, FriendFragment f) {
        binder = fb;
        fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.onListItemClick(parent, view, position, id);
    }
}
