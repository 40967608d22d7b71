/*
 * Opens MainPageActivity for the user held by the adapter, passing the id, nickname, gender flag
 * and avatar URL as extras. setUserInfo must be called first, or the extras are empty.
 */
package com.dorbeza.chat;

import android.content.Intent;
import android.view.View;

import com.dorbeza.ui.MainPageActivity;

class OpenProfileListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;

    OpenProfileListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, MainPageActivity.class);
        intent.putExtra("id", adapter.userId);
        intent.putExtra("nickname", adapter.nickname);
        intent.putExtra("gender", adapter.male);
        intent.putExtra("avatar", adapter.avatarUrl);
        adapter.context.startActivity(intent);
    }
}
