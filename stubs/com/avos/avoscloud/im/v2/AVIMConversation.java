// Stand-in for the LeanCloud SDK's AVIMConversation: sends and lists the messages of one
// conversation through the in-process IM server (IMServer). While the device has no network (as its
// ConnectivityManager reports), a send fails as on a dropped connection.
package com.avos.avoscloud.im.v2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.Tasks;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVIMConversation {

    public static final int NONTRANSIENT_MESSAGE_FLAG = 0x00;
    /** Stored, delivered, and acknowledged to the sender once delivered. */
    public static final int RECEIPT_MESSAGE_FLAG = 0x11;

    final AVIMClient client;
    private final String conversationId;
    private List<String> members = new ArrayList<>();
    private String name;
    private Map<String, Object> attributes = new HashMap<>();
    private String creator;
    private Date lastMessageAt;

    AVIMConversation(AVIMClient client, String conversationId) {
        this.client = client;
        this.conversationId = conversationId;
    }

    @SuppressWarnings("unchecked")
    void refresh() {
        AVObject row = IMServer.conversation(conversationId);
        if (row != null) {
            members = row.getList("m");
            name = row.getString("name");
            attributes = (Map<String, Object>) row.get("attr");
            creator = row.getString("c");
            lastMessageAt = (Date) row.get("lm");
        }
    }

    public String getConversationId() {
        return conversationId;
    }

    public List<String> getMembers() {
        return members;
    }

    public String getName() {
        return name;
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public String getCreator() {
        return creator;
    }

    public Date getLastMessageAt() {
        return lastMessageAt;
    }

    public void sendMessage(AVIMMessage message, int messageFlag, AVIMConversationCallback callback) {
        message.status = AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending;
        AVObject[] sent = new AVObject[1];
        Tasks.<Void>inBackground(() -> {
            NetworkInfo network = ((ConnectivityManager) AVOSCloud.applicationContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                throw new AVIMException(AVException.CONNECTION_FAILED, "Connection lost");
            }
            // Only RECEIPT_MESSAGE_FLAG changes anything in this stub: every other flag value is
            // sent as a stored message without a receipt. In the SDK, the transient flag (0x10)
            // sends a message that is not stored, and this stub does not declare that flag.
            sent[0] = IMServer.send(this, message, messageFlag == RECEIPT_MESSAGE_FLAG);
            return null;
        }, (result, e) -> {
            if (e != null) {
                message.status = AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed;
            }
            callback.done(AVIMException.wrap(e));
        });
        if (sent[0] != null) {
            Tasks.<Void>inBackground(() -> {
                IMServer.deliver(sent[0]);
                return null;
            }, null);
        }
    }

    /** The newest messages, oldest first. */
    public void queryMessages(int limit, AVIMMessagesQueryCallback callback) {
        queryMessages(null, 0, limit, callback);
    }

    /** Up to limit messages before the message msgId sent at timestamp, oldest first. */
    public void queryMessages(String msgId, long timestamp, int limit, AVIMMessagesQueryCallback callback) {
        Tasks.inBackground(() -> IMServer.history(this, msgId, timestamp, limit),
                (messages, e) -> callback.done(messages, AVIMException.wrap(e)));
    }
}
