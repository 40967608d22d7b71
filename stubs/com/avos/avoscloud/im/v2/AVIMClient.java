// Stand-in for the LeanCloud SDK's AVIMClient: one IM client per client id (the app uses the
// _User objectId). A client counts as open only in the app run that opened it (the app context
// given to AVOSCloud.initialize), so a new start of the app begins with every client closed.
package com.avos.avoscloud.im.v2;

import android.content.Context;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.Tasks;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVIMClient {

    private static final Map<String, AVIMClient> clients = new HashMap<>();

    private final String clientId;
    private volatile Context openIn;
    private final Map<String, AVIMConversation> conversations = new HashMap<>();

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static synchronized AVIMClient getInstance(String clientId) {
        return clients.computeIfAbsent(clientId, AVIMClient::new);
    }

    /** The client of that id if it is open, else null. */
    static synchronized AVIMClient openClient(String clientId) {
        AVIMClient client = clients.get(clientId);
        return client != null && client.openIn != null && client.openIn == AVOSCloud.applicationContext ? client : null;
    }

    public String getClientId() {
        return clientId;
    }

    /** Opens the client, then hands it the messages that waited for it. */
    public void open(AVIMClientCallback callback) {
        Tasks.inBackground(() -> {
            openIn = AVOSCloud.applicationContext;
            return this;
        }, callback == null ? null : (client, e) -> callback.done(client, AVIMException.wrap(e)));
        Tasks.<Void>inBackground(() -> {
            IMServer.deliverWaiting(this);
            return null;
        }, null);
    }

    public void close(AVIMClientCallback callback) {
        Tasks.inBackground(() -> {
            openIn = null;
            return this;
        }, callback == null ? null : (client, e) -> callback.done(client, AVIMException.wrap(e)));
    }

    /** A new conversation of members and this client. */
    public void createConversation(List<String> members, String name, Map<String, Object> attributes,
                                   AVIMConversationCreatedCallback callback) {
        Tasks.inBackground(() -> getConversation(IMServer.create(clientId, members, name, attributes)),
                (conversation, e) -> callback.done(conversation, AVIMException.wrap(e)));
    }

    /** This client's object for a conversation, with the stored members, name and attributes. */
    public synchronized AVIMConversation getConversation(String conversationId) {
        AVIMConversation conversation = conversations.computeIfAbsent(conversationId,
                id -> new AVIMConversation(this, id));
        conversation.refresh();
        return conversation;
    }

    public AVIMConversationQuery getQuery() {
        return new AVIMConversationQuery(this);
    }
}
