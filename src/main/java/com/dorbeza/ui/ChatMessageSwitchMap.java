/*
 * Provides lookup arrays that turn SDK enum constants into fixed case numbers. Each array is
 * indexed by a constant's ordinal, so code can switch on map[value.ordinal()] even if the enum's
 * order differs at run time. Message statuses None through Failed map to 1 through 5. Reserved
 * message types Text, Image and Audio map to 1, 2 and 3. Any slot left unset holds 0.
 */
package com.dorbeza.ui;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMReservedMessageType;

/*
* 消息状态和消息类型按枚举序号映射，供 switch 使用
*/
class ChatMessageSwitchMap {
    /**
     * Sized from values().length so that every status ordinal is a valid index.
     */
    static final int[] $SwitchMap$com$avos$avoscloud$im$v2$AVIMMessage$AVIMMessageStatus = new int[AVIMMessage.AVIMMessageStatus.values().length];
    static final int[] $SwitchMap$com$avos$avoscloud$im$v2$AVIMReservedMessageType;

    static {
        // Each assignment has its own try block. A constant that is missing from the SDK at run
        // time raises NoSuchFieldError only for its own entry, which stays 0, and the remaining
        // entries are still filled.
        try {
            $SwitchMap$com$avos$avoscloud$im$v2$AVIMMessage$AVIMMessageStatus[AVIMMessage.AVIMMessageStatus.AVIMMessageStatusNone.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$avos$avoscloud$im$v2$AVIMMessage$AVIMMessageStatus[AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$avos$avoscloud$im$v2$AVIMMessage$AVIMMessageStatus[AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$avos$avoscloud$im$v2$AVIMMessage$AVIMMessageStatus[AVIMMessage.AVIMMessageStatus.AVIMMessageStatusReceipt.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$avos$avoscloud$im$v2$AVIMMessage$AVIMMessageStatus[AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        // Allocated inside the static block, after the status entries, and sized to the current
        // number of reserved types.
        $SwitchMap$com$avos$avoscloud$im$v2$AVIMReservedMessageType = new int[AVIMReservedMessageType.values().length];
        try {
            // Text maps to 1, Image to 2 and Audio to 3; any other reserved type reads 0 and falls
            // to the switch's default branch.
            $SwitchMap$com$avos$avoscloud$im$v2$AVIMReservedMessageType[AVIMReservedMessageType.TextMessageType.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$avos$avoscloud$im$v2$AVIMReservedMessageType[AVIMReservedMessageType.ImageMessageType.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$avos$avoscloud$im$v2$AVIMReservedMessageType[AVIMReservedMessageType.AudioMessageType.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
