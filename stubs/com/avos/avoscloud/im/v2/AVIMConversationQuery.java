// Stand-in for the LeanCloud SDK's AVIMConversationQuery: finds stored conversations by members.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.Tasks;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.Predicate;

public class AVIMConversationQuery {

    private final AVIMClient client;
    private final List<Predicate<List<?>>> conditions = new ArrayList<>();

    AVIMConversationQuery(AVIMClient client) {
        this.client = client;
    }

    /** Conversations of exactly these members. */
    public AVIMConversationQuery withMembers(List<String> members) {
        conditions.add(m -> new HashSet<>(m).equals(new HashSet<>(members)));
        return this;
    }

    /** Conversations that have all these members, and maybe others. */
    public AVIMConversationQuery containsMembers(List<String> members) {
        conditions.add(m -> m.containsAll(members));
        return this;
    }

    public void findInBackground(AVIMConversationQueryCallback callback) {
        Tasks.inBackground(() -> {
            List<AVIMConversation> found = new ArrayList<>();
            for (AVObject row : new AVQuery<>("_Conversation").find()) {
                if (conditions.stream().allMatch(c -> c.test(row.getList("m")))) {
                    found.add(client.getConversation(row.getObjectId()));
                }
            }
            return found;
        }, (conversations, e) -> callback.done(conversations, AVIMException.wrap(e)));
    }
}
