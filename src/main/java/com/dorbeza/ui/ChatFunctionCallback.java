/*
 * Cloud function callback for the chat screen; it ignores any returned value and only prints the
 * stack trace of a failure.
 */
package com.dorbeza.ui;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;

class ChatFunctionCallback extends FunctionCallback{
  final ChatActivity activity;
  ChatFunctionCallback(ChatActivity activity) {
    super();
    this.activity = activity;
  }
  @Override
    public void done(Object object, AVException e) {
      if (e != null)
        e.printStackTrace();
    }
  }
