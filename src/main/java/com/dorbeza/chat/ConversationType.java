/*
 * Single or group chat kind; the stored values 0 and 1 match the declaration order.
 */
package com.dorbeza.chat;

public enum ConversationType {
    Single(0),
    Group(1);

    int value;

    ConversationType(int v) {
        value = v;
    }

    /**
     * Indexes values() by position, so a value other than 0 or 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static ConversationType fromValue(int value) {
        return values()[value];
    }

    public int getValue() {
        return value;
    }
}
