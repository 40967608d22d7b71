// Stand-in for the LeanCloud SDK's AVIMConversationCallback: called on the main thread when the IM work is done.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMConversationCallback {

    public abstract void done(AVIMException e);
}
