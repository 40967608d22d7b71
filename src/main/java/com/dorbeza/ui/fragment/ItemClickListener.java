package com.dorbeza.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dorbeza.model.ChatComplex;

/**
 * Opens the chat of the tapped conversation; the blank footer row holds none.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    final MessageFragment fragment;

    ItemClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatComplex chat = (ChatComplex) parent.getItemAtPosition(position);
        if (chat != null) {
            fragment.openChat(chat);
        }
    }
}
