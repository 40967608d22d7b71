package com.dorbeza.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.dorbeza.R;
import com.dorbeza.cache.DelayedChangeObserver;
import com.dorbeza.chat.ChatManager;
import com.dorbeza.chat.ChatManager2;
import com.dorbeza.model.AVIMPushMessage;
import com.dorbeza.model.ChatComplex;
import com.dorbeza.model.FeelingBlockedUser;
import com.dorbeza.model.event.DeleteEvent;
import com.dorbeza.provider.FeelingContract;
import com.dorbeza.provider.FeelingDao;
import com.dorbeza.provider.FragmentType;
import com.dorbeza.ui.ChatActivity;
import com.dorbeza.ui.MainActivity;
import com.dorbeza.ui.adapter.MessageAdapter;
import com.dorbeza.ui.callback.PlaneController;
import com.dorbeza.util.CloudHelper;
import com.dorbeza.util.VerificationUtil;
import com.dorbeza.util.WeakTask;

import de.greenrobot.event.EventBus;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Conversation list with search, an unread badge, long-click deletion and a contacts loader. The
 * list comes from the local ChatManager and drops deleted conversations and blocked users.
 */
public class MessageFragment extends BaseFragment implements LoaderManager.LoaderCallbacks, PlaneController {

    FeelingDao dao;
    List<ChatComplex> chatList;
    MessageAdapter adapter;
    ChatManager chatManager;
    WeakTask<Fragment> weakTask;

    ListView messageList;
    TextView searchCancel;
    EditText searchText;
    private TextView emptyText; //空白消息
    private TextView unreadView; //未读消息
    private LinearLayout noFriendHint;

    private boolean paused = false;
    private DelayedChangeObserver observer;

    private BroadcastReceiver receiver = new NewMessageReceiver(this);
    IntentFilter filter = new IntentFilter("com.dorbeza.NEW_MESSAGE");
    private android.app.AlertDialog dialog = null;

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        onContactsLoaded(loader, cursor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message, container, false);
        // The list is built and sorted newest first before onViewCreated hands it to the adapter.
        chatManager = new ChatManager(activity);
        chatList = chatManager.getChatList(currentUser.getObjectId());
        sortByLastMessage(chatList);
        initViews(rootView);
        return rootView;
    }


    @Override
    public void start() {

    }

    @Override
    public void stop() {
        // stop() can run before the views exist, hence the null check; otherwise it scrolls back
        // to the top.
        if (messageList != null) {
            messageList.setSelection(0);
        }
    }

    @Override
    public void setMode(int mode) {

    }

    private void initViews(View rootView) {
        messageList = (ListView) rootView.findViewById(R.id.message_list);
        searchText = (EditText) rootView.findViewById(R.id.message_search_text);
        searchCancel = (TextView) rootView.findViewById(R.id.message_search_cancel);
        noFriendHint = (LinearLayout) rootView.findViewById(R.id.message_no_friend_hint);
        emptyText = (TextView) rootView.findViewById(R.id.message_list_text_1);

        //添加底部范围View
        View footerView = getActivity().getLayoutInflater().inflate(R.layout.footer_blank_view, messageList, false);

        // This view is looked up in the host activity, not this fragment's layout.
        unreadView = (TextView) getActivity().findViewById(R.id.activity_message_unread);
        // The footer is added here in initViews, before setAdapter in onViewCreated; older
        // ListView versions require footers to be added before the adapter is set.
        messageList.addFooterView(footerView);

        emptyText.setText("暂时木有消息唉 (O_O)b汗 ");

        searchCancel.setOnClickListener(new MessageSearchHandler(this));
        messageList.setOnScrollListener(new ListScrollListener(this));
        messageList.setOnItemClickListener(new ItemClickListener(this));
        messageList.setOnItemLongClickListener(new ItemLongClickListener(this));
        //编辑框
        searchText.setOnFocusChangeListener(new MessageSearchHandler(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK submits the verification result.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                VerificationUtil.submitVerification(getActivity(), data);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchText.addTextChangedListener(new MessageSearchHandler(this));

        dao = new FeelingDao(getActivity().getApplicationContext());

        // Gender defaults to false when the current user has no "gender" key.
        boolean gender = currentUser.containsKey("gender") ? (boolean) currentUser.get("gender") : false;
        adapter = new MessageAdapter(getActivity(), chatList, gender);
        messageList.setAdapter(adapter);
        // initLoader reuses an existing loader with this id. Results arrive in onLoadFinished,
        // which forwards them to onContactsLoaded.
        getActivity().getSupportLoaderManager().initLoader(FragmentType.FRAGMENT_CONTACT.getValue(), null, this);
        loadChatList();
    }

    public void loadChatList() {
        final List<String> aluser_ids = new ArrayList<>();
        CloudHelper.callCloudFunctionInBackground("getChatListExtend", null, new ChatListCallback(this));
    }

    private void updateUnreadCount() {
        if (dao.getUnreadCount() == 0) {
            unreadView.setVisibility(View.GONE);
        } else {
            unreadView.setVisibility(View.VISIBLE);
            unreadView.setText("" + dao.getUnreadCount());
        }
    }

    /**
     * In remote mode with a conversation, a delete message (operationCode "0") is sent and the
     * callback finishes the removal. Without a conversation, the deleteFriend cloud function is
     * called directly. In local mode the conversation is marked deleted (convsDelete = 1) and
     * saved, so refreshConversations keeps filtering it out.
     */
    final void removeConversation(AVIMConversation conv, ChatComplex chat, String aluserId, boolean remote) {
        if (remote) {
            if (conv != null) {
                AVIMPushMessage message = new AVIMPushMessage();
                Map<String, Object> attrs = new HashMap<>(2);
                attrs.put("operationCode", "0");
                message.setAttrs(attrs);
                message.setText("删除");
                //需要有接收回调
                conv.sendMessage(message, 17, new DeleteFriendCallback(this, conv, aluserId, chat));
            } else {
                //直接调用删除好友接口
                callDeleteFriend(aluserId, chat);
            }
        } else {
            chat.getFeelingConv().setConvsDelete(1);
            this.chatList.remove(chat);
            dao.saveConv(currentUser.getObjectId(), chat.getFeelingConv());
            adapter.setChats(this.chatList);
        }
    }

    void callDeleteFriend(String aluserId, ChatComplex chat) {
        Map<String, Object> params = new HashMap<>();
        params.put("target_Id", aluserId);
        AVCloud.callFunctionInBackground("deleteFriend", params, new FriendDeleteCallback(this, chat, aluserId));

    }

    void openChat(ChatComplex chat) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("chat_feeling_contact", chat);
        startActivity(intent);
    }

    public void refreshConversations() {
        updateUnreadCount();
        List<FeelingBlockedUser> feelingBlockedUsers = dao.listBlockedUsers(currentUser.getObjectId());
        this.chatList = chatManager.getChatList(currentUser.getObjectId());
        // After each removal, i-- re-checks the element that shifted into slot i.
        for (int i = 0; i < this.chatList.size(); i++) {
            if (this.chatList.get(i).getFeelingConv().getConvsDelete() == 1) {
                this.chatList.remove(i);
                i--;
            } else {
                for (int j = 0; j < feelingBlockedUsers.size(); j++) {
                    if (this.chatList.get(i).getFeelingUser().getUserId().equals(feelingBlockedUsers.get(j).getBlockedTarget())) {
                        this.chatList.remove(i);
                        i--;
                        break;
                    }
                }
            }
        }
        sortByLastMessage(this.chatList);
        updateEmptyState();
        adapter.setChats(this.chatList);
    }

    private void updateEmptyState() {
        if (chatList.size() == 0) {
            noFriendHint.setVisibility(View.VISIBLE);
            messageList.setVisibility(View.GONE);
        } else {
            noFriendHint.setVisibility(View.GONE);
            messageList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In-place descending sort by last message time, O(n^2); equal times are not swapped. For
     * example, times [5, 9, 7] become [9, 7, 5].
     */
    public void sortByLastMessage(List<ChatComplex> letters) {
        int len = letters.size();
        for (int i = 0; i < len - 1; i++) {
            for (int j = i + 1; j < len; j++) {
                if (letters.get(i).getFeelingConv().getConvsLastMessageAt() < letters.get(j).getFeelingConv().getConvsLastMessageAt()) {
                    ChatComplex temp = letters.get(i);
                    letters.set(i, letters.get(j));
                    letters.set(j, temp);
                }
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getActivity(), FeelingContract.ContactUris.contentUri,
                FeelingDao.ContactColumns.projection, null, null,
                "contact_chat_time DESC");
    }

    /**
     * The cursor is never read; every load result asks a MainActivity host to show its re-login
     * dialog.
     */
    public void onContactsLoaded(Loader<Cursor> loader, Cursor cursor) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).showReLoginDialog();
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The observer lives from attach to detach and also watches descendant URIs of the
        // contacts URI.
        observer = new DelayedChangeObserver(new ConversationChangeListener(this));
        activity.getContentResolver().registerContentObserver(FeelingContract.ContactUris.contentUri,
                true, observer);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().registerSticky(this);
        // After any pause, a pending delayed change is dropped in favour of a full loader restart.
        if (paused) {
            observer.cancelPending();
            reloadLoader();
        }
        if (AVUser.getCurrentUser() != null) {
            refreshConversations();
        }
        getActivity().registerReceiver(receiver, filter);
        MobclickAgent.onPageStart("MessageFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws when the receiver is not registered; that exception is
            // ignored.
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(receiver);
        paused = true;
        MobclickAgent.onPageEnd("MessageFragment");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getActivity().getContentResolver().unregisterContentObserver(observer);
    }

    final void reloadIfAdded() {
        // reloadLoader calls getActivity(), so it only runs while attached.
        if (isAdded()) {
            reloadLoader();
        }
    }

    private void reloadLoader() {
        getActivity().getSupportLoaderManager().restartLoader(
                FragmentType.FRAGMENT_CONTACT.getValue(), null, this);
    }

    public void onEventMainThread(DeleteEvent event) {
        removeChat(event.targetId);
    }

    private void removeChat(String target_Id) {
        if (this.chatList != null) {
            for (ChatComplex chat : this.chatList) {
                if (chat != null) {
                    if (chat.getFeelingUser().getUserId().equals(target_Id)) {
                        ChatManager2.getInstance().removeConversation(chat.getFeelingConv().getConvs_id());
                        // The loop breaks right after removing, since continuing a for-each over a
                        // modified ArrayList would throw ConcurrentModificationException.
                        this.chatList.remove(chat);
                        updateEmptyState();
                        adapter.setChats(this.chatList);
                        chatManager.deleteConversation(currentUser.getObjectId(), target_Id);
                        break;
                    }
                }
            }
            EventBus.getDefault().removeStickyEvent(DeleteEvent.class);
        } else {
            EventBus.getDefault().removeStickyEvent(DeleteEvent.class);
        }
    }
}
