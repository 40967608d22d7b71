/*
 * Tests the messages tab of the main screen against the in-process backend and the local
 * conversation store. Setup has her send me one text, logs me in with my IM client open and shows
 * the main screen. Each test therefore starts with one conversation row from her holding one
 * unread message. The tests cover tab switching, the row texts and unread badge, a live incoming
 * message, opening the chat, deletion on the server and locally, search, and the deletion event.
 */
package com.dorbeza.ui.fragment;

import static com.dorbeza.ui.fragment.MainScreens.logInWithChat;
import static com.dorbeza.ui.fragment.MainScreens.openMain;
import static com.dorbeza.ui.fragment.MainScreens.phone;
import static com.dorbeza.ui.fragment.MainScreens.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.dorbeza.R;
import com.dorbeza.TestSupport;
import com.dorbeza.model.ChatComplex;
import com.dorbeza.model.event.DeleteEvent;
import com.dorbeza.ui.ChatActivity;
import com.dorbeza.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import de.greenrobot.event.EventBus;

/** J52-J58: the message page - tabs, conversations from the local store and the server. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    /**
     * her and me are object ids, used to look up the stored conversation and to check intents.
     */
    private String me, her, herPhone, myPhone;
    private MainActivity activity;
    private MessageFragment messages;

    /** She writes to me; I log in and open the main screen. */
    @Before
    public void herMessageToMe() throws AVException {
        myPhone = phone();
        herPhone = phone();
        me = TestSupport.signUp(myPhone, "小明").getObjectId();
        her = TestSupport.signUp(herPhone, "小红").getObjectId();
        // send runs before my login, so the text comes from whichever user is current at that
        // point, and my IM client is opened afterwards.
        send(me, "你好");
        logInWithChat(myPhone);
        activity = openMain();
        messages = MainScreens.fragment(activity.getSupportFragmentManager(), MessageFragment.class);
    }

    private TextView rowText(int id) {
        ListView list = messages.messageList;
        // Row 0 is built fresh from the list's adapter with no recycled view, so its texts reflect
        // the adapter's current data even if the list has not laid out its children.
        return (TextView) list.getAdapter().getView(0, null, list).findViewById(id);
    }

    @Test
    public void tabsSwitchBetweenMessagesAndFriends() {
        MessageFragmentContainer container = MainScreens.fragment(activity.getSupportFragmentManager(), MessageFragmentContainer.class);
        // Tabs are found by their label text. Both fragments stay attached, so a switch is checked
        // by one becoming visible while the other is hidden.
        MainScreens.clickText(container.mTabLayout, "好友");
        TestSupport.settle();
        FriendFragment friends = MainScreens.fragment(container.getChildFragmentManager(), FriendFragment.class);
        assertTrue(friends.isVisible() && messages.isHidden());
        MainScreens.clickText(container.mTabLayout, "消息");
        TestSupport.settle();
        assertTrue(friends.isHidden() && messages.isVisible());
    }

    @Test
    public void conversationShowsLastTextAndUnreadCount() {
        assertEquals("小红", rowText(R.id.message_item_name).getText().toString());
        assertEquals("你好", rowText(R.id.message_item_content).getText().toString());
        // The single message from setup gives an unread count of 1, both on the row and on the
        // activity's badge.
        assertEquals("1", rowText(R.id.message_item_unread).getText().toString());
        TextView badge = (TextView) activity.findViewById(R.id.activity_message_unread);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void herNewMessageRefreshesTheRow() {
        // Her side of the same conversation is opened through her IM client, using the
        // conversation id the local store holds for the pair.
        AVIMConversation conversation = AVIMClient.getInstance(her).getConversation(messages.dao.getConv(me, her).getConvs_id());
        AVIMTextMessage message = new AVIMTextMessage();
        message.setText("在吗");
        conversation.sendMessage(message, AVIMConversation.RECEIPT_MESSAGE_FLAG, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
            }
        });
        TestSupport.settle();
        assertEquals("在吗", rowText(R.id.message_item_content).getText().toString());
        // The row must show the new text, and the unread count rises from 1 to 2 with the second
        // message.
        assertEquals("2", rowText(R.id.message_item_unread).getText().toString());
    }

    @Test
    public void tappingConversationOpensChat() {
        ListView list = messages.messageList;
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen receives the row as a serialized ChatComplex under chat_feeling_contact,
        // and its feeling user must be her.
        assertEquals(her, ((ChatComplex) chat.getSerializableExtra("chat_feeling_contact")).getFeelingUser().getUserId());
    }

    @Test
    public void deletingConversationEndsTheFriendship() throws AVException {
        ListView list = messages.messageList;
        // The long-click listener is called directly and the dialog's first item is chosen. The
        // toast and empty adapter show the local result, and calling getChatListExtend as me shows
        // the server's chat list is empty too.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestSupport.settle();
        assertEquals("删除好友成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, messages.adapter.getCount());
        assertTrue(((List<?>) AVCloud.callFunction("getChatListExtend", null)).isEmpty());
    }

    @Test
    public void searchFiltersConversationsByNickname() {
        messages.searchText.setText("小绿");
        // A nickname nobody has filters the list to 0 and shows the cancel button. Clicking cancel
        // clears the search, and 200 ms of looper time lets the restored list of 1 appear.
        shadowMainLooper().idleFor(Duration.ofMillis(600));
        assertEquals(0, messages.adapter.getCount());
        assertEquals(View.VISIBLE, messages.searchCancel.getVisibility());
        messages.searchCancel.performClick();
        shadowMainLooper().idleFor(Duration.ofMillis(200));
        assertEquals(1, messages.adapter.getCount());
    }

    @Test
    public void friendsDeletionNoticeDropsConversation() throws AVException {
        // The sticky DeleteEvent with her id must remove both the row and the stored conversation,
        // which getConv then returns as null.
        EventBus.getDefault().postSticky(new DeleteEvent(her));
        TestSupport.settle();
        assertEquals(0, messages.adapter.getCount());
        assertNull(messages.dao.getConv(me, her));
    }
}
