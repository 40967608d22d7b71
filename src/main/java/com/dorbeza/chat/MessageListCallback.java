/*
 * Receives a fetched list of typed chat messages together with the AVException from that fetch.
 */
package com.dorbeza.chat;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.util.List;

/**
 * 获取聊天记录回调方法
 */
public interface MessageListCallback {
	public void onMessagesFetched(List<AVIMTypedMessage> msgs, AVException avException);
}
