package com.dorbeza.model;

import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

/**
 * The app's own IM message type: a text whose attrs carry an "operationCode" ("0": the sender has
 * deleted the receiver from the friend list). Registered in FeelingApplication.
 */
@AVIMMessageType(type = 1)
public class AVIMPushMessage extends AVIMTextMessage {
}
