// Stand-in for the LeanCloud SDK's AVIMMessageManager: message type registry and handlers. A
// message goes to the handlers registered for its class or its nearest superclass that has
// any, else to the default handler.
package com.avos.avoscloud.im.v2;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class AVIMMessageManager {

    private static final Map<Integer, Class<? extends AVIMTypedMessage>> types = new HashMap<>();
    private static final Map<Class<?>, Set<MessageHandler<?>>> handlers = new HashMap<>();
    private static MessageHandler<?> defaultHandler;

    static {
        // Only the text, image and audio classes are registered here, unlike the SDK, which also
        // registers its video, location and file message classes; content with one of those
        // _lctype values therefore parses to a plain AVIMMessage unless the app registers a class
        // for it.
        registerAVIMMessageType(AVIMTextMessage.class);
        registerAVIMMessageType(AVIMImageMessage.class);
        registerAVIMMessageType(AVIMAudioMessage.class);
    }

    public static synchronized void registerAVIMMessageType(Class<? extends AVIMTypedMessage> messageClass) {
        types.put(messageClass.getAnnotation(AVIMMessageType.class).type(), messageClass);
    }

    public static synchronized void registerDefaultMessageHandler(MessageHandler<?> handler) {
        defaultHandler = handler;
    }

    public static synchronized void registerMessageHandler(Class<? extends AVIMMessage> messageClass,
                                                           MessageHandler<?> handler) {
        handlers.computeIfAbsent(messageClass, k -> new LinkedHashSet<>()).add(handler);
    }

    /** A message of the registered class for the content's _lctype; other content stays plain. */
    static synchronized AVIMMessage parse(String content) {
        Class<? extends AVIMTypedMessage> messageClass = JSON.isValidObject(content)
                ? types.get(JSON.parseObject(content).getInteger("_lctype")) : null;
        AVIMMessage message;
        try {
            message = messageClass == null ? new AVIMMessage() : messageClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        message.setContent(content);
        return message;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void dispatch(AVIMMessage message, AVIMConversation conversation, AVIMClient client, boolean receipt) {
        Set<MessageHandler<?>> receivers = null;
        synchronized (AVIMMessageManager.class) {
            for (Class<?> c = message.getClass(); receivers == null && c != Object.class; c = c.getSuperclass()) {
                Set<MessageHandler<?>> registered = handlers.get(c);
                receivers = registered == null || registered.isEmpty() ? null : new LinkedHashSet<>(registered);
            }
            if (receivers == null && defaultHandler != null) {
                receivers = new LinkedHashSet<>();
                receivers.add(defaultHandler);
            }
        }
        if (receivers != null) {
            for (MessageHandler handler : receivers) {
                if (receipt) {
                    handler.onMessageReceipt(message, conversation, client);
                } else {
                    handler.onMessage(message, conversation, client);
                }
            }
        }
    }
}
