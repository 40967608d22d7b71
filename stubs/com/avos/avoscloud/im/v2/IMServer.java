// The IM server of the LeanCloud stand-in, kept in the in-process store: conversations
// (_Conversation: m members, name, attr, c creator, lm last message time) and messages
// (_Message: convId, from, data = content JSON, receipt, pending = members it has not reached,
// ackAt). A message reaches a member's client when that client is open: at once, or when it next
// opens. With the receipt flag the sender's client then gets onMessageReceipt.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.Tasks;
import com.avos.avoscloud.im.v2.messages.AVIMFileMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class IMServer {

    /** The senders' own message objects, by id, until their receipt comes. */
    private static final Map<String, AVIMMessage> awaitingReceipt = new HashMap<>();

    private IMServer() {
    }

    static String create(String creator, List<String> members, String name, Map<String, Object> attributes)
            throws AVException {
        List<String> all = new ArrayList<>(members);
        if (!all.contains(creator)) {
            all.add(creator);
        }
        AVObject row = new AVObject("_Conversation");
        row.put("m", all);
        row.put("name", name);
        row.put("attr", attributes == null ? new HashMap<String, Object>() : attributes);
        row.put("c", creator);
        row.save();
        return row.getObjectId();
    }

    static AVObject conversation(String conversationId) {
        try {
            return new AVQuery<>("_Conversation").get(conversationId);
        } catch (AVException e) {
            return null;
        }
    }

    /** Stores the message (uploading its file first) and fills in its id, time and status. */
    static AVObject send(AVIMConversation conversation, AVIMMessage message, boolean receipt) throws AVException {
        String from = conversation.client.getClientId();
        AVObject conv = conversation(conversation.getConversationId());
        if (conv == null || !conv.getList("m").contains(from)) {
            throw new AVIMException(4401, "Invalid messaging target.");
        }
        if (message instanceof AVIMFileMessage) {
            ((AVIMFileMessage) message).upload();
        }
        List<Object> pending = new ArrayList<Object>(conv.getList("m"));
        pending.remove(from);
        AVObject row = new AVObject("_Message");
        row.put("convId", conversation.getConversationId());
        row.put("from", from);
        row.put("data", message.getContent());
        row.put("receipt", receipt);
        row.put("pending", pending);
        row.save();
        message.messageId = row.getObjectId();
        message.conversationId = conversation.getConversationId();
        message.from = from;
        message.timestamp = row.getCreatedAt().getTime();
        message.ioType = AVIMMessage.AVIMMessageIOType.AVIMMessageIOTypeOut;
        message.status = AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent;
        conv.put("lm", row.getCreatedAt());
        conv.save();
        if (receipt) {
            synchronized (awaitingReceipt) {
                awaitingReceipt.put(row.getObjectId(), message);
            }
        }
        return row;
    }

    /** Delivers a message to each member it has not reached whose client is open. */
    static void deliver(AVObject row) throws AVException {
        for (Object member : new ArrayList<Object>(row.getList("pending"))) {
            AVIMClient client = AVIMClient.openClient((String) member);
            if (client != null) {
                deliver(row, client);
            }
        }
    }

    /** Delivers every message waiting for this client, oldest first. */
    static void deliverWaiting(AVIMClient client) throws AVException {
        for (AVObject row : new AVQuery<>("_Message").find()) {
            if (row.getList("pending").contains(client.getClientId())) {
                deliver(row, client);
            }
        }
    }

    private static void deliver(AVObject row, AVIMClient client) throws AVException {
        List<Object> pending = new ArrayList<Object>(row.getList("pending"));
        pending.remove(client.getClientId());
        row.put("pending", pending);
        boolean receipt = row.getBoolean("receipt") && pending.isEmpty();
        if (receipt) {
            row.put("ackAt", System.currentTimeMillis());
        }
        row.save();
        AVIMMessage message = toMessage(row, client.getClientId());
        AVIMConversation conversation = client.getConversation(message.conversationId);
        Tasks.onMain(() -> AVIMMessageManager.dispatch(message, conversation, client, false));
        if (receipt) {
            AVIMMessage sent;
            synchronized (awaitingReceipt) {
                sent = awaitingReceipt.remove(row.getObjectId());
            }
            if (sent != null) {
                sent.status = AVIMMessage.AVIMMessageStatus.AVIMMessageStatusReceipt;
                sent.receiptTimestamp = row.getLong("ackAt");
            }
            AVIMClient sender = AVIMClient.openClient(message.from);
            if (sender != null) {
                AVIMMessage receipted = sent != null ? sent : toMessage(row, message.from);
                AVIMConversation senderConversation = sender.getConversation(message.conversationId);
                Tasks.onMain(() -> AVIMMessageManager.dispatch(receipted, senderConversation, sender, true));
            }
        }
    }

    /**
     * Up to limit messages older than the message messageId (or, if it is not found, than
     * timestamp when that is above 0), oldest first; with neither, the newest ones.
     */
    static List<AVIMMessage> history(AVIMConversation conversation, String messageId, long timestamp, int limit)
            throws AVException {
        AVQuery<AVObject> query = new AVQuery<>("_Message");
        query.whereEqualTo("convId", conversation.getConversationId());
        List<AVObject> rows = query.find();
        int end = 0;
        while (end < rows.size() && !rows.get(end).getObjectId().equals(messageId)
                && (timestamp <= 0 || rows.get(end).getCreatedAt().getTime() < timestamp)) {
            end++;
        }
        List<AVIMMessage> messages = new ArrayList<>();
        for (AVObject row : rows.subList(Math.max(0, end - limit), end)) {
            messages.add(toMessage(row, conversation.client.getClientId()));
        }
        return messages;
    }

    /** The stored message as the client viewer sees it. */
    private static AVIMMessage toMessage(AVObject row, String viewer) {
        AVIMMessage message = AVIMMessageManager.parse(row.getString("data"));
        message.messageId = row.getObjectId();
        message.conversationId = row.getString("convId");
        message.from = row.getString("from");
        message.timestamp = row.getCreatedAt().getTime();
        message.receiptTimestamp = row.getLong("ackAt");
        boolean mine = message.from.equals(viewer);
        message.ioType = mine ? AVIMMessage.AVIMMessageIOType.AVIMMessageIOTypeOut
                : AVIMMessage.AVIMMessageIOType.AVIMMessageIOTypeIn;
        message.status = mine && message.receiptTimestamp > 0 ? AVIMMessage.AVIMMessageStatus.AVIMMessageStatusReceipt
                : AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent;
        return message;
    }
}
