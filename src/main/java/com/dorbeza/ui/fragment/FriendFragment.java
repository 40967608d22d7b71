/*
 * Lists the current user's friend conversations with blocked users left out, ranked by feeling
 * value, and handles search, opening a profile and deleting a friend. onViewCreated loads the list
 * once and builds the adapter. Each onResume reloads it through reloadFriends, which filters
 * against FeelingDao's blocked list, sorts, updates the empty hint and hands the list to the
 * adapter. Deletion starts from the long-press dialog and goes through showDeleteDialog and
 * deleteFriend, while a DeleteEvent from EventBus removes the friend locally in removeFriend. The
 * bound views, friends and adapter are shared by all these paths, so onCreateView and
 * onViewCreated must run first.
 */
package com.dorbeza.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;
import butterknife.OnTextChanged;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.dorbeza.R;
import com.dorbeza.chat.ChatManager;
import com.dorbeza.chat.ChatManager2;
import com.dorbeza.model.AVIMPushMessage;
import com.dorbeza.model.ChatComplex;
import com.dorbeza.model.FeelingBlockedUser;
import com.dorbeza.model.event.DeleteEvent;
import com.dorbeza.provider.FeelingDao;
import com.dorbeza.ui.adapter.FriendAdapter;
import com.dorbeza.ui.callback.PlaneController;
import com.dorbeza.ui.MainPageActivity;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.PreferenceFlags;
import com.dorbeza.util.WeakTask;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class FriendFragment extends BaseFragment implements PlaneController {

    @Bind(R.id.message_search_text)
    EditText mSearchText;

    @Bind(R.id.message_search_cancel)
    TextView mSearchCancelBtn;

    @Bind(R.id.message_list)
    ListView mListView;

    @Bind(R.id.message_no_friend_hint)
    LinearLayout mHintLayout;

    @Bind(R.id.message_list_text_2)
    TextView mHintText;

    ChatManager conversationStore;
    
    private FeelingDao blockedUserStore;

    List<ChatComplex> friends;
    FriendAdapter adapter;
    /**
     * Created on the first search edit and reused afterwards; it holds the fragment only through a
     * WeakReference.
     */
    WeakTask<Fragment> searchTask;

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        ButterKnife.bind(this, view);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Hides the keyboard only when the user starts dragging the list, not on flings or
                // when scrolling stops.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    DialogUtil.hideKeyboard(mSearchText);
                }
            }
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });

        View headView = getActivity().getLayoutInflater().inflate(R.layout.footer_blank_view, mListView, false);
        // The blank view is added as a footer before onViewCreated sets the adapter; older Android
        // versions require footers to be added before setAdapter.
        mListView.addFooterView(headView);
        mHintText.setText("亲密值达到30的童鞋自动成为好友");
        return view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        blockedUserStore = new FeelingDao(getActivity().getApplicationContext());
        conversationStore = new ChatManager(activity);
        friends = conversationStore.getFeelingChatList(currentUser.getObjectId());
        sortFriends(friends);
        // Defaults to false when the user record has no gender key; the adapter receives the
        // value.
        boolean mGender = false;
        if(currentUser.containsKey("gender")){
            mGender = (boolean) currentUser.get("gender");
        }
        adapter = new FriendAdapter(getActivity(), (List<ChatComplex>) friends, mGender);
        mListView.setAdapter(adapter);
        PreferenceFlags.runOnFirstRun("friend_tip",new FriendBeFriendsTipCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with unregister in onPause, so DeleteEvents arrive only while
        // resumed; a sticky one posted while paused is delivered on register. Friends are reloaded
        // on every resume to pick up new blocks.
        EventBus.getDefault().registerSticky(this);
        reloadFriends();
        // Paired with onPageEnd under the same page name in onPause.
        com.umeng.analytics.MobclickAgent.onPageStart("FriendFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        com.umeng.analytics.MobclickAgent.onPageEnd("FriendFragment");
    }

    public void onEventMainThread(DeleteEvent event) {
        // Runs on the main thread, so removeFriend may change views and the adapter directly.
        removeFriend(event.targetId);
    }
    
    @OnItemClick(R.id.message_list)
    public void onListItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Ignores clicks before the fragment is attached or while the list shows no rows.
        if ((getActivity()==null)|| (mListView==null)||(mListView.getChildCount()==0)) {
            return;
        }
        Intent i = new Intent(getActivity(),MainPageActivity.class);
        ChatComplex user = adapter.getChatComplex(position);
        // A position with no friend entry starts nothing; the profile opens with an empty nickname
        // and with id, gender and avatar taken from the friend record.
        if (user!=null) {
            i.putExtra("id", user.getFeelingUser().getUserId());
            i.putExtra("nickname", "");
            i.putExtra("gender",user.getFeelingUser().isGender());
            i.putExtra("avatar",user.getFeelingUser().getAvatar());
            getActivity().startActivity(i);
        }
    }

    @OnItemLongClick(R.id.message_list)
    @SuppressWarnings("unchecked")
    public boolean onListItemLongClick(final AdapterView<?> adapterView, View view, final int position, final long id) {
        // The dialog row chosen and the list position go to FriendMessageDialogListener; returning
        // true consumes the long press so no ordinary item click follows.
        new AlertDialog.Builder(getContext())
                .setTitle("选择操作")
                .setItems(R.array.message_dialog,new FriendMessageDialogListener(this , position))
                .setNegativeButton("取消", null)
                .show();
        return true;
    }

    @OnFocusChange(R.id.message_search_text)
    public void onSearchFocusChange(View view, boolean b) {
        if (!b) {
            DialogUtil.hideKeyboard(view);
        }
    }

    @OnClick(R.id.message_search_cancel)
    public void onSearchCancelClick(View view) {
        mSearchText.setText("");
    }

    @OnTextChanged(value = R.id.message_search_text, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onSearchTextChanged(Editable editable) {
        if (searchTask == null) {
            searchTask = new WeakTask<>(new WeakReference<>((Fragment)this));
            searchTask.setTask(new FriendSearchRunnable(this));
        }

        // Each edit posts the shared task again, after 500 ms while there is text and after 100 ms
        // once the field is empty.
        mSearchText.postDelayed(searchTask, editable.length() > 0 ? 500 : 100);
    }

    /**
     * 重新加载好友列表，去除黑名单中的用户并排序
     */
    @SuppressWarnings("unchecked")
    public void reloadFriends() {
        List<FeelingBlockedUser> blockedUsers = blockedUserStore.listBlockedUsers(currentUser.getObjectId());
        friends = conversationStore.getFeelingChatList(currentUser.getObjectId());
        // For each blocked user, scans friends and removes entries whose user id equals the
        // blocked target.
        for(int i = 0; i < blockedUsers.size(); i++){
            for(int j = 0; j < friends.size(); j++) {
                if((friends.get(j).getFeelingUser().getUserId()).equals(blockedUsers.get(i).getBlockedTarget())){
                    friends.remove(j);
                }
            }
        }
        // Sorting comes after filtering, so the adapter gets the filtered list in descending
        // feeling order; updateEmptyHint reads the same list.
        sortFriends(friends);
        updateEmptyHint();
        adapter.setData(friends);
    }

    /**
     * 删除好友
     * @param index
     */
    @SuppressWarnings("unchecked")
    final void showDeleteDialog(final int index) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        // The positive button's listener gets the index to delete; the negative one only holds the
        // fragment.
        dialog.setMessage(R.string.delete_friend_message).setPositiveButton(R.string.delete_friend_positive,new FriendDeleteDialogListener(this,index));
        dialog.setNegativeButton(R.string.delete_friend_negative, new FriendEmptyDialogListener(this));
        dialog.create().show();
    }

    @SuppressWarnings("unchecked")
    final void deleteFriend(ChatComplex user, String targetId) {
        AVIMConversation conversation = ChatManager2.getInstance().findConversation(currentUser.getObjectId(), targetId);
        // A conversation ChatManager2 already holds gets the removal message at once; otherwise it
        // is fetched first and FriendDeleteConversationCallback carries on with targetId and user.
        if (conversation == null) {
            ChatManager2.getInstance().fetchConversation(user.getFeelingUser().getUserId(), new FriendDeleteConversationCallback(this,targetId,user));
        } else {
            AVIMPushMessage message = new AVIMPushMessage();
            HashMap<String, Object> attr = new HashMap<>(2);
            // The removal message carries operationCode "0" as an attribute; FriendRemoveCallback
            // receives targetId, the conversation and user to finish after sending.
            attr.put("operationCode", "0");
            message.setAttrs(attr);
            message.setText("删除");
            conversation.sendMessage(
                    message,
                    17,
                    new FriendRemoveCallback(this, targetId, conversation, user));
        }
    }

    /**
     * 删除好友时本地的数据同步更新
     * @param removedUserId
     */
    @SuppressWarnings("unchecked")
    private void removeFriend(String removedUserId) {
        if (null != friends) {
            for (ChatComplex user : friends) {
                // Handles only the first matching friend; the break also ends the for-each right
                // after friends.remove, which would otherwise throw
                // ConcurrentModificationException on the next step.
                if (null != user && user.getFeelingUser().getUserId().equals(removedUserId)) {
                    // The conversation is dropped from ChatManager2 by conversation id here and
                    // from the local store by user pair below.
                    ChatManager2.getInstance().removeConversation(user.getFeelingConv().getConvs_id());
                    friends.remove(user);
                    updateEmptyHint();
                    adapter.setData(friends);
                    conversationStore.deleteConversation(currentUser.getObjectId(), removedUserId);
                    break;
                }
            }
            // The sticky DeleteEvent is cleared whether or not a friend matched, so the next
            // registerSticky in onResume does not deliver it again.
            EventBus.getDefault().removeStickyEvent(DeleteEvent.class);
        }else{
            EventBus.getDefault().removeStickyEvent(DeleteEvent.class);
        }
    }

    @SuppressWarnings("unchecked")
    final void updateEmptyHint() {
        // An empty list shows the hint and hides the list; friends must already be non-null.
        if (friends.size() == 0) {
            mHintLayout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mHintLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In-place exchange sort, descending by conversation feeling: each position j is swapped with
     * any later item of higher value. For feelings 10, 40, 25, j=0 swaps with 40 giving 40, 10,
     * 25, then j=1 swaps 10 and 25 giving 40, 25, 10. Equal values are never swapped, and the
     * number of comparisons grows with the square of the list size.
     */
    public void sortFriends(List<ChatComplex> arrayOfUser){
        int i = arrayOfUser.size();
        for(int j = 0;j<i-1;j++){
            for(int k = j+1;k<i;k++){
                if(arrayOfUser.get(j).getFeelingConv().getConvsFeeling() < arrayOfUser.get(k).getFeelingConv().getConvsFeeling()){
                    ChatComplex temp = arrayOfUser.get(j);
                    arrayOfUser.set(j,arrayOfUser.get(k));
                    arrayOfUser.set(k,temp);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields, so code that runs after the view is destroyed
        // sees null views.
        ButterKnife.unbind(this);
    }

    @Override
    public void stop() {
        // Scrolls back to the first row when told to stop; does nothing before the list is bound.
        if (mListView != null){
            mListView.setSelection(0);
        }
    }

    @Override
    public void start() {
        return;
    }

    @Override
    public void setMode(int mode) {

    }
}
