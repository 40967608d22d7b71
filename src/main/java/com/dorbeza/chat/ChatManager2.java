package com.dorbeza.chat;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMReservedMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessageHandler;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMFileMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.dorbeza.model.AVIMPushMessage;
import com.dorbeza.model.FeelingConv;
import com.dorbeza.model.FeelingMessage;
import com.dorbeza.model.FeelingUser;
import com.dorbeza.model.event.DeleteEvent;
import com.dorbeza.model.event.DeleteEvent_2;
import com.dorbeza.provider.FeelingDao;
import com.dorbeza.ui.ChatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The app's IM manager: the logged-in user's AVIMClient, the 1:1 conversations opened with other
 * users, history queries, and the handler of incoming messages. An incoming message goes to the
 * chat screen through EventBus (PendingMessage); when its conversation is not the one in front it
 * is stored locally and the ChatCallback shows a notification.
 */
public class ChatManager2 {

    static ChatManager2 instance;
    private static boolean debugEnabled;
    private static Context context;

    private final ChatEventHandler eventHandler = new ChatEventHandler();
    private final UserFactory userFactory = new UserFactory();
    private final Map<String, AVIMConversation> conversations = new HashMap<>();
    private final Map<String, Integer> questionCounts = new HashMap<>();
    private ChatCallback chatCallback;
    private String selfId;
    private AVIMClient client;
    private boolean connected;

    public static synchronized ChatManager2 getInstance() {
        if (instance == null) {
            instance = new ChatManager2();
        }
        return instance;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static Context getContext() {
        return context;
    }

    public void init(Context context) {
        ChatManager2.context = context;
        AVIMMessageManager.registerMessageHandler(AVIMTypedMessage.class, eventHandler);
    }

    public void setChatCallback(ChatCallback chatCallback) {
        this.chatCallback = chatCallback;
    }

    public ChatCallback getChatCallback() {
        return chatCallback;
    }

    public String getSelfId() {
        return selfId;
    }

    public void setCurrentUserId(String selfId) {
        this.selfId = selfId;
    }

    public void openClient(String clientId) {
        openClient(clientId, null);
    }

    /**
     * Opens the IM client of clientId, which becomes the self id. Another user's client that was
     * open is closed first, so its messages wait for that user's next login.
     */
    public void openClient(String clientId, final AVIMClientCallback callback) {
        if (client != null && !client.getClientId().equals(clientId)) {
            client.close(null);
            conversations.clear();
            connected = false;
        }
        selfId = clientId;
        client = AVIMClient.getInstance(clientId);
        client.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                connected = e == null;
                if (callback != null) {
                    callback.done(avimClient, e);
                }
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * The cached 1:1 conversation of the two users, or null.
     */
    public AVIMConversation findConversation(String selfId, String otherId) {
        List<String> members = Arrays.asList(selfId, otherId);
        for (AVIMConversation conversation : conversations.values()) {
            if (conversation.getMembers().size() == 2 && conversation.getMembers().containsAll(members)) {
                return conversation;
            }
        }
        return null;
    }

    public AVIMConversation getConversation(String conversationId) {
        return conversations.get(conversationId);
    }

    public void addConversation(AVIMConversation conversation) {
        conversations.put(conversation.getConversationId(), conversation);
    }

    public void removeConversation(String conversationId) {
        conversations.remove(conversationId);
    }

    /**
     * Gets the 1:1 conversation with otherId from the server, or creates it (attribute type
     * Single), caches it and keeps a local conversation row for it.
     */
    public void fetchConversation(final String otherId, final IMCallback<AVIMConversation> callback) {
        final AVIMClient avimClient = AVIMClient.getInstance(selfId);
        avimClient.getQuery().withMembers(Arrays.asList(selfId, otherId)).findInBackground(new AVIMConversationQueryCallback() {
            @Override
            public void done(List<AVIMConversation> found, AVIMException e) {
                if (e != null) {
                    callback.done(null, e);
                } else if (!found.isEmpty()) {
                    onConversationFetched(otherId, found.get(0), callback);
                } else {
                    Map<String, Object> attributes = new HashMap<>();
                    attributes.put("type", ConversationType.Single.getValue());
                    avimClient.createConversation(Collections.singletonList(otherId), "", attributes,
                            new AVIMConversationCreatedCallback() {
                                @Override
                                public void done(AVIMConversation conversation, AVIMException e) {
                                    if (e != null) {
                                        callback.done(null, e);
                                    } else {
                                        onConversationFetched(otherId, conversation, callback);
                                    }
                                }
                            });
                }
            }
        });
    }

    private void onConversationFetched(String otherId, AVIMConversation conversation,
                                       IMCallback<AVIMConversation> callback) {
        addConversation(conversation);
        saveLocalConversation(otherId, conversation);
        callback.done(conversation, null);
    }

    /**
     * A local conversation row for the pair, so that messages of it can be stored.
     */
    private void saveLocalConversation(String otherId, AVIMConversation conversation) {
        FeelingDao dao = new FeelingDao(context);
        if (!dao.hasConv(selfId, otherId)) {
            FeelingConv conv = new FeelingConv();
            conv.setConvs_id(conversation.getConversationId());
            conv.setConvsLoginUserId(selfId);
            conv.setConvsTargetId(otherId);
            dao.saveConv(selfId, conv);
        }
    }

    /**
     * Up to limit typed messages before msgId (sent at time), oldest first.
     */
    public void queryMessages(AVIMConversation conversation, String msgId, long time, int limit,
                              final IMCallback<List<AVIMTypedMessage>> callback) {
        conversation.queryMessages(msgId, time, limit, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> messages, AVIMException e) {
                List<AVIMTypedMessage> typed = null;
                if (messages != null) {
                    typed = new ArrayList<>();
                    for (AVIMMessage message : messages) {
                        if (message instanceof AVIMTypedMessage) {
                            typed.add((AVIMTypedMessage) message);
                        }
                    }
                }
                callback.done(typed, e);
            }
        });
    }

    public UserFactory getUserFactory() {
        return userFactory;
    }

    /**
     * Truth-or-dare questions asked in the chat with otherId during this run.
     */
    public int getQuestionCount(String otherId) {
        Integer count = questionCounts.get(otherId);
        return count == null ? 0 : count;
    }

    public void setQuestionCount(String otherId, int count) {
        questionCounts.put(otherId, count);
    }

    /**
     * A delete notice (AVIMPushMessage with operationCode "0") becomes a sticky DeleteEvent (for
     * the lists) and DeleteEvent_2 (for the chat screen) naming the sender. Any other message goes
     * to the chat screen (its local conversation row made first, as the screen stores the
     * message); when its conversation is not the one in front after that, it is stored here, the
     * message list is told, and the ChatCallback notifies.
     */
    void handleTypedMessage(AVIMTypedMessage message, AVIMConversation conversation) {
        addConversation(conversation);
        if (message instanceof AVIMPushMessage) {
            if ("0".equals(((AVIMPushMessage) message).getAttrs().get("operationCode"))) {
                EventBus.getDefault().postSticky(new DeleteEvent(message.getFrom()));
                EventBus.getDefault().postSticky(new DeleteEvent_2(message.getFrom()));
            }
            return;
        }
        saveLocalConversation(message.getFrom(), conversation);
        EventBus.getDefault().post(new PendingMessage(message, PendingMessage.MessageDirection.Come));
        if (!conversation.getConversationId().equals(ChatActivity.showReLoginDialog())) {
            FeelingMessage feelingMessage = toFeelingMessage(message);
            if (feelingMessage != null) {
                new FeelingDao(context).saveMessage(feelingMessage);
            }
            context.sendBroadcast(new Intent("com.dorbeza.NEW_MESSAGE"));
            chatCallback.onTypedMessage(context, selfId, conversation, message);
        }
    }

    /**
     * An incoming text, image or audio message as stored locally, with its paperPlane marker; null
     * for other types.
     */
    private FeelingMessage toFeelingMessage(AVIMTypedMessage message) {
        FeelingMessage feelingMessage = new FeelingMessage();
        switch (AVIMReservedMessageType.getAVIMReservedMessageType(message.getMessageType())) {
            case TextMessageType:
                feelingMessage.setMessagesContent(((AVIMTextMessage) message).getText());
                break;
            case ImageMessageType:
                feelingMessage.setMessagesContent(((AVIMImageMessage) message).getFileUrl());
                break;
            case AudioMessageType:
                AVIMAudioMessage audioMessage = (AVIMAudioMessage) message;
                feelingMessage.setMessagesContent(MessageUtils.getMessageFilePath(message));
                feelingMessage.setAudioLength(String.valueOf(audioMessage.getFileMetaData().get("duration")));
                break;
            default:
                return null;
        }
        Map<String, Object> attrs = message instanceof AVIMTextMessage ? ((AVIMTextMessage) message).getAttrs()
                : ((AVIMFileMessage) message).getAttrs();
        if (attrs != null && attrs.containsKey("paperPlane")) {
            feelingMessage.setMessageAttribute("paperPlane");
        }
        feelingMessage.setMessagesType(message.getMessageType());
        feelingMessage.setMessagesServerId(message.getMessageId());
        feelingMessage.setMessagesConvsId(message.getConversationId());
        feelingMessage.setMessagesSenderId(message.getFrom());
        feelingMessage.setMessagesReceiverId(selfId);
        feelingMessage.setMessageOwnerId(selfId);
        feelingMessage.setMessagesTime(message.getTimestamp());
        feelingMessage.setMessagesStatus(FeelingMessage.MessageStatus.AVIMMessageStatusSent);
        return feelingMessage;
    }

    /**
     * Keeps the users the chat shows (nickname, avatar, gender) in the local user table.
     */
    public class UserFactory {

        public void cacheUsers(List<String> userIds) throws AVException {
            FeelingDao dao = new FeelingDao(context);
            for (String userId : userIds) {
                if (!userId.equals(selfId) && !dao.hasUser(selfId, userId)) {
                    AVObject user = new AVQuery<>("_User").get(userId);
                    FeelingUser feelingUser = new FeelingUser();
                    feelingUser.setUserId(userId);
                    feelingUser.setLoginUserId(selfId);
                    feelingUser.setNickname(user.getString("nickname"));
                    feelingUser.setAvatar(user.getAVFile("avatar") == null ? "" : user.getAVFile("avatar").getUrl());
                    feelingUser.setGender(user.getBoolean("gender"));
                    dao.saveUser(selfId, feelingUser);
                }
            }
        }
    }

    /**
     * Receives the typed messages and receipts of the open client. Before a message is handled,
     * its sender is cached and an audio file is downloaded, off the main thread.
     */
    public static class ChatEventHandler extends AVIMTypedMessageHandler<AVIMTypedMessage> {

        @Override
        public void onMessage(final AVIMTypedMessage message, final AVIMConversation conversation, AVIMClient client) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        instance.userFactory.cacheUsers(Collections.singletonList(message.getFrom()));
                    } catch (AVException e) {
                        AppUtils.log(e.getMessage());
                    }
                    if (message instanceof AVIMAudioMessage) {
                        AppUtils.downloadFile(((AVIMAudioMessage) message).getFileUrl(),
                                new File(MessageUtils.getMessageFilePath(message)));
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    new MessageSendRunnable(ChatEventHandler.this, message, conversation).run();
                }
            }.execute();
        }

        @Override
        public void onMessageReceipt(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
            EventBus.getDefault().post(new PendingMessage(message, PendingMessage.MessageDirection.Receipt));
        }
    }
}
