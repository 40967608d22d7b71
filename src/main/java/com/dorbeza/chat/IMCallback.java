package com.dorbeza.chat;

import com.avos.avoscloud.im.v2.AVIMException;

/**
 * Result of an asynchronous ChatManager2 call, delivered on the main thread: the result, or the
 * IM error.
 */
public interface IMCallback<T> {
    void done(T result, AVIMException e);
}
