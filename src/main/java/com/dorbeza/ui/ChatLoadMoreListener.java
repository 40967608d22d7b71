/*
 * Pull-to-refresh listener on the message list; the refresh gesture calls the activity's
 * scanSavedPhoto.
 */
package com.dorbeza.ui;

import android.widget.ListView;

import com.dorbeza.chat.RefreshableView;

class ChatLoadMoreListener extends RefreshableView.RefreshableViewListener {
  final ChatActivity activity;
  ChatLoadMoreListener(ChatActivity activity, ListView list) {
    super(list);
    this.activity = activity;
  }
    @Override
    public void onRefresh() {
      activity.scanSavedPhoto();
    }
  }
