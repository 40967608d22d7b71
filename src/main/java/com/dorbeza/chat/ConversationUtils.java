/*
 * Reads a conversation's "type" attribute to decide whether the conversation is usable and whether
 * it is a single or group chat.
 */
package com.dorbeza.chat;

import com.avos.avoscloud.im.v2.AVIMConversation;

public class ConversationUtils {

    /**
     * A conversation with exactly two members is always valid. Otherwise the type must be 0 or 1,
     * and type 1 (group) also needs a non-null name. For example, three members, type 1 and no
     * name give false.
     */
    public static boolean isValidConversation(AVIMConversation conversation) {
        boolean valid = false;
        Object object = conversation.getAttribute("type");
        if (conversation.getMembers().size() == 2) {
            valid = true;
        } else if (object == null) {
            valid = false;
        } else {
            int convValue = ((Integer) object);
            if (convValue == ConversationType.Single.getValue() || convValue == ConversationType.Group.getValue()) {
                if (ConversationType.fromValue(convValue) == ConversationType.Group) {
                    if (conversation.getName() != null) {
                        valid = true;
                        return valid;
                    }
                } else {
                    valid = true;
                    return valid;
                }
            }
        }

        return valid;
    }

    /**
     * A missing attribute makes the Integer unboxing throw NullPointerException, which is caught
     * and treated as Group.
     */
    public static ConversationType getConversationType(AVIMConversation conversation) {
        ConversationType conversationType;
        try {
            conversationType = ConversationType.fromValue((Integer) conversation.getAttribute("type"));
        } catch (NullPointerException e) {
            e.printStackTrace();
            conversationType = ConversationType.Group;
        }
        return conversationType;
    }
}
