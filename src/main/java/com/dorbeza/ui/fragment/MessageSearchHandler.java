/*
 * One object acts as the text watcher, the cancel-button and focus listener, and the delayed
 * filter task itself; afterTextChanged schedules run through the fragment's shared WeakTask, which
 * holds the fragment only weakly.
 */
package com.dorbeza.ui.fragment;

import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.dorbeza.model.ChatComplex;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.WeakTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The search box of the conversation list: typing filters the conversations by nickname
 * (ignoring case) after a short pause, the cancel button clears the box, and losing focus hides
 * the keyboard.
 */
class MessageSearchHandler implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, Runnable {

    final MessageFragment fragment;

    MessageSearchHandler(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (fragment.weakTask == null) {
            fragment.weakTask = new WeakTask<>(new WeakReference<>((Fragment) fragment));
            fragment.weakTask.setTask(this);
        }
        // The filter waits 500 ms after typing but only 100 ms when the box is emptied, so
        // clearing brings back the full list quickly.
        fragment.searchText.postDelayed(fragment.weakTask, editable.length() > 0 ? 500 : 100);
    }

    @Override
    public void onClick(View view) {
        fragment.searchText.setText("");
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            DialogUtil.hideKeyboard(view);
        }
    }

    @Override
    public void run() {
        String query = fragment.searchText.getText().toString();
        // The cancel button shows only while there is text to clear.
        fragment.searchCancel.setVisibility(TextUtils.isEmpty(query) ? View.GONE : View.VISIBLE);
        List<ChatComplex> chats = new ArrayList<>();
        for (ChatComplex chat : fragment.chatList) {
            // String.valueOf turns a null nickname into "null" instead of throwing; both sides are
            // lower-cased, so the query "an" matches "Anna".
            if (String.valueOf(chat.getFeelingUser().getNickname()).toLowerCase().contains(query.toLowerCase())) {
                chats.add(chat);
            }
        }
        // The adapter gets a new filtered list, and fragment.chatList itself stays untouched.
        fragment.adapter.setChats(chats);
        fragment.weakTask.reset();
    }
}
