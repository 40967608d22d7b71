package com.dorbeza.ui.fragment;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.dorbeza.TestSupport;
import com.dorbeza.chat.ChatManager2;
import com.dorbeza.chat.IMCallback;
import com.dorbeza.ui.MainActivity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.support.v4.app.FragmentManager;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

/** Steps of the main screen's tests: users, their chats and feelings, the screen and its pages. */
public final class MainScreens {

    private static final AtomicLong phones = new AtomicLong(13500000000L + System.nanoTime() % 100000000L);

    private MainScreens() {
    }

    public static String phone() {
        return String.valueOf(phones.incrementAndGet());
    }

    /** The main screen of the logged-in user, as the launcher opens it. */
    public static MainActivity openMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        return activity;
    }

    /** Logs in the user and opens their IM client, as the login screen does. */
    public static AVUser logInWithChat(String phone) throws AVException {
        AVUser user = TestSupport.logIn(phone);
        ChatManager2.getInstance().openClient(user.getObjectId());
        TestSupport.settle();
        return user;
    }

    /** The logged-in user sends text to the user toId, from their chat. */
    public static void send(String toId, String text) {
        ChatManager2.getInstance().openClient(AVUser.getCurrentUser().getObjectId());
        TestSupport.settle();
        ChatManager2.getInstance().fetchConversation(toId, new IMCallback<AVIMConversation>() {
            @Override
            public void done(AVIMConversation conversation, AVIMException e) {
                AVIMTextMessage message = new AVIMTextMessage();
                message.setText(text);
                conversation.sendMessage(message, AVIMConversation.RECEIPT_MESSAGE_FLAG, new AVIMConversationCallback() {
                    @Override
                    public void done(AVIMException e) {
                    }
                });
            }
        });
        TestSupport.settle();
    }

    /** Sets the feeling between two users on the server. */
    public static void feel(String userId, String otherId, int feeling) throws AVException {
        AVObject row = new AVObject("Feeling");
        row.put("pair", userId.compareTo(otherId) < 0 ? userId + "," + otherId : otherId + "," + userId);
        row.put("feeling", feeling);
        row.put("clicked", new ArrayList<String>());
        row.save();
    }

    /** Clicks the view under root that shows text. */
    public static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** The first fragment of that class on the screen, child fragments included. */
    public static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        if (manager.getFragments() == null) {
            return null;
        }
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = fragment == null || !fragment.isAdded() ? null : fragment(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
