/*
 * Long-pressing a conversation row shows a list dialog, and picking an item removes that
 * conversation through the fragment. The tapped chat is kept in a field between the long press and
 * the dialog click, so the press must come first.
 */
package com.dorbeza.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.dorbeza.R;
import com.dorbeza.chat.ChatManager2;
import com.dorbeza.model.ChatComplex;

/**
 * A long press offers to delete the friend of that conversation; the deletion goes to the
 * server and to the other side.
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener, DialogInterface.OnClickListener {

    final MessageFragment fragment;
    /**
     * Set by onItemLongClick and read in onClick.
     */
    private ChatComplex chat;

    ItemLongClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        chat = (ChatComplex) parent.getItemAtPosition(position);
        // A row with no item leaves the long press unconsumed.
        if (chat == null) {
            return false;
        }
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(R.string.post_ways)
                .setItems(R.array.message_dialog, this)
                .setNegativeButton("取消", null)
                .show();
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String userId = chat.getFeelingUser().getUserId();
        // The chosen index is not read, so every item takes this path.
        fragment.removeConversation(ChatManager2.getInstance().findConversation(fragment.currentUser.getObjectId(), userId),
                chat, userId, true);
    }
}
