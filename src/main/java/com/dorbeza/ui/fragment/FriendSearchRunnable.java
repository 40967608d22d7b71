package com.dorbeza.ui.fragment;

import android.text.TextUtils;

import com.dorbeza.model.ChatComplex;

import java.util.ArrayList;
import java.util.List;

class FriendSearchRunnable implements Runnable {
    
    final FriendFragment fragment;
    
     FriendSearchRunnable(FriendFragment friendfragment) {
        
        fragment = friendfragment;
    }
    
    /**
     * Keeps friends whose nickname contains the query, ignoring case. An empty query hides the
     * cancel button and restores the full list. searchTask.reset() runs last either way, so the
     * next change searches again.
     */
    @Override
    public void run() {
        fragment.mSearchCancelBtn.setVisibility(0);
        String s = fragment.mSearchText.getText().toString();
        if (TextUtils.isEmpty(s)) {
            fragment.mSearchCancelBtn.setVisibility(8);
            fragment.mSearchText.clearFocus();
            fragment.adapter.setData(fragment.friends);
        } else {
            fragment.mListView.setFilterText(s);
            List<ChatComplex> arraylist = new ArrayList<>();
            for (int i = 0; i < fragment.friends.size(); i++) {
                ChatComplex chatcomplex = (ChatComplex)fragment.friends.get(i);
                // Both sides are lowercased, so the query "Ann" matches the nickname "joANNa".
                if (chatcomplex.getFeelingUser().getNickname().toLowerCase().contains(s.toLowerCase())) {
                    arraylist.add(chatcomplex);
                }
            }

            fragment.adapter.setData(arraylist);
        }
        fragment.searchTask.reset();
    }
}
