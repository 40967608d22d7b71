/*
 * Runs the one-to-one chat screen. It loads the contact from the launching intent, shows local
 * history from FeelingDao, and sends text, image and audio messages through a MessageSender built
 * around an AVIMConversation that is looked up or fetched on the first send. Each outgoing message
 * is first listed and stored as a sending row held in pendingMessage. The send and resend
 * callbacks then mark it failed or replace it with the server version, and an incoming echo of the
 * user's own message replaces the first sending row. Incoming messages arrive as PendingMessage
 * events and pass through MessageLoadTask for audio download and user caching; they are stored
 * unless their server id is already listed. onCreate must call handleIntent after initViews,
 * because loadContact fills those views and refreshHeader creates the dao that later steps use.
 */
package com.dorbeza.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FunctionCallback;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMReservedMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.dorbeza.FeelingApplication;
import com.dorbeza.R;
import com.dorbeza.chat.AppUtils;
import com.dorbeza.chat.CachePaths;
import com.dorbeza.chat.ChatManager2;
import com.dorbeza.chat.ChatMessageAdapter;
import com.dorbeza.chat.ConversationType;
import com.dorbeza.chat.ConversationUtils;
import com.dorbeza.chat.EmotionEditText;
import com.dorbeza.chat.EmotionUtils;
import com.dorbeza.chat.IMCallback;
import com.dorbeza.chat.ImageUtils;
import com.dorbeza.chat.MessageSender;
import com.dorbeza.chat.MessageUtils;
import com.dorbeza.chat.PendingMessage;
import com.dorbeza.chat.RecordButton;
import com.dorbeza.chat.RefreshableView;
import com.dorbeza.a.Emoji;
import com.dorbeza.model.ChatComplex;
import com.dorbeza.model.FeelingConv;
import com.dorbeza.model.FeelingMessage;
import com.dorbeza.model.event.DeleteEvent_2;
import com.dorbeza.net.ImageManager;
import com.dorbeza.provider.FeelingDao;
import com.dorbeza.ui.fragment.EmojiFragment;
import com.dorbeza.ui.fragment.EmojiGridFragment;
import com.dorbeza.ui.photo.BasePhotoActivity;
import com.dorbeza.util.CloudHelper;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.KeyboardUtils;
import com.dorbeza.util.PreferenceFlags;
import com.dorbeza.util.StringUtils;
import com.dorbeza.widget.CircleImageView;
import com.dorbeza.widget.CirclePageIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import de.greenrobot.event.EventBus;

/**
 * Also listens to the emoji grid: backspace and emoji clicks from the pager's fragments are
 * applied to textEdit.
 */
public class ChatActivity extends BasePhotoActivity implements EmojiGridFragment.OnEmojiBackspaceClickedListener, EmojiGridFragment.OnEmojiClickedListener {
    Button addToggleBtn;
    FrameLayout emotionLayout;
    ProgressDialog sendingDialog;
    TextView sendBtn;
    CircleImageView avatarView;
    EmotionEditText textEdit;
    TextView feelingCountView;
    RefreshableView refreshView;
    ListView messageList;
    FeelingDao dao;
    ChatComplex chatContact;
    /**
     * The contact's user id, copied from chatContact in loadContact and empty until then. It is
     * the peer in conversation lookups, the push target and the key for the history query.
     */
    String otherUserId = "";
    /**
     * The most recent outgoing message. Only one is tracked at a time, so send and resend
     * callbacks always update whatever message is held here when they arrive, not the message that
     * started them.
     */
    FeelingMessage pendingMessage;
    boolean pendingFlag = false;
    /**
     * Null until chatManager finds or fetches a conversation. sendMessage, ensureConversation and
     * refreshFeelingCount set it, and createMessage reads its id, so a new message must go through
     * sendMessage.
     */
    protected AVIMConversation avimConversation; // 与之聊天人员的AVIMConversation
    /**
     * Built lazily around avimConversation, and each place that builds it attaches both callbacks
     * below and also sets conversationHelper.
     */
    protected MessageSender conversation;
    protected ChatMessageAdapter messageAdapter;
    /**
     * Static, so every instance shares it. It is set to the conversation id whenever one becomes
     * known and cleared in onPause.
     */
    private static String currentChatId;
    /**
     * One instance of each callback is attached to every sender built here, and both act on
     * whatever pendingMessage holds when they fire.
     */
    protected MessageSender.SendCallback sendCallback = new SendCallback();
    protected MessageSender.MessageCallback resendCallback = new ResendCallback();
    protected ConversationType conversationHelper;
    /**
     * Camera output path, set from CachePaths in initViews; a result with request code 2 sends the
     * file at this path as an image.
     */
    protected String cameraImagePath = "";
    protected ChatManager2 chatManager = ChatManager2.getInstance();
    private LinearLayout textLayout, recordLayout, addLayout, backLayout;
    private Button audioToggleBtn, textToggleBtn, emotionToggleBtn;
    private TextView locationBtn;
    private RecordButton recordButton;
    private ViewPager emotionPager;
    private CirclePageIndicator emojiIndicator;
    private ImageView addImageBtn, addCameraBtn, addClassicalBtn, addSecretBtn;
    private FrameLayout imageCover, cameraCover, secretWordsCover;
    /**
     * Every button and the text field share this single listener, which is given the activity.
     */
    private View.OnClickListener clickListener = new ChatClickListener(this);

    /**
     * classical question request
     */
    final void requestClassicQuestion() {
        // Calls the cloud function without parameters and shows the question entry of the returned
        // map in a dialog. An error or a null result shows nothing.
        CloudHelper.callCloudFunctionInBackground("getClassicTruthorDareQuestion", null, new FunctionCallback<Object>() {
            @Override
            public void done(Object object, AVException avException) {
                if (avException == null) {
                    if (object != null) {
                        Map result = (Map) object;
                        String question = (String) result.get("question");
                        showAlert(question);
                    }
                }
            }
        });
    }

    /**
     * private question request
     */
    final void requestPrivateQuestion() {
        // Same flow as requestClassicQuestion, against the private-question cloud function.
        CloudHelper.callCloudFunctionInBackground("getPrivateTruthorDareQuestion", null, new FunctionCallback<Object>() {
            @Override
            public void done(Object object, AVException avException) {
                if (avException == null) {
                    if (object != null) {
                        Map result = (Map) object;
                        String question = (String) result.get("question");
                        showAlert(question);
                    }
                }
            }
        });
    }

    /**
     * Builds a plain dialog on activityContext whose only button closes it and does nothing else.
     */
    private void showAlert(String question) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        builder.setMessage(question).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Returns the static id set through setCurrentChatId. It is null after onPause and before any
     * conversation has been found.
     */
    public static String showReLoginDialog() {
        return currentChatId;
    }

    /**
     * set the room id of current chat activity exist
     */
    public static void setCurrentChatId(String currentChatId) {
        ChatActivity.currentChatId = currentChatId;
    }

    /**
     * activity onresume
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause.
        MobclickAgent.onPageStart("ChatActivity");
        // The adapter's proximity sensor handling resumes here and stops in onPause.
        if (messageAdapter != null)
            messageAdapter.resumeProximitySensor();
        // With a sticky registration, a DeleteEvent_2 posted while this screen was paused is still
        // delivered when it resumes; onEventMainThread then removes it.
        EventBus.getDefault().registerSticky(this);
        // Recreates dao and clears the stored unread count each time the screen comes back.
        refreshHeader();
        MobclickAgent.onResume(this);
    }

    /**
     * activity onpause
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChatActivity");
        // Because the id is cleared on pause and not only on destroy, the static id names a chat
        // only while that chat is in the foreground.
        setCurrentChatId(null);
        // The unread count is also zeroed on the way out, which covers messages that arrived while
        // the screen was open. A stored conversation without a conversation id is left as it is.
        FeelingConv conv = dao.getConv(currentUser.getObjectId(), chatContact.getFeelingUser()
                .getUserId());
        if ((conv != null) && (conv.getConvs_id() != null)) {
            conv.setConvsUnreadNum(0);
            dao.saveConv(currentUser.getObjectId(), conv);
        }
        if (messageAdapter != null)
            messageAdapter.stopSensor();
        // Pairs with registerSticky in onResume, so neither PendingMessage nor delete events are
        // handled while the screen is paused.
        EventBus.getDefault().unregister(this);
        MobclickAgent.onPause(this);
    }

    public void onEventMainThread(DeleteEvent_2 event) {
        // Removing the sticky event first stops it from being delivered again on the next
        // registration, whichever contact it names.
        EventBus.getDefault().removeStickyEvent(event);
        // Only a delete that targets this chat's contact shows the toast and closes the screen;
        // any other delete event is simply consumed.
        if (event.targetId.equals(chatContact.getFeelingUser().getUserId())) {
            Toast.makeText(FeelingApplication.getAppContext(), "对方已经将你从好友列表删除", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * activity on destroy
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        ImageUtils.clearCache();
    }

    /**
     * create the message activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Opens the IM client under the current user's id, with no callback, before any
        // conversation lookup.
        ChatManager2.getInstance().openClient(currentUser.getObjectId(), null);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // cancel all notification
        NotificationManager notifManager = (NotificationManager) AVOSCloud.applicationContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification shown by the app, not only those for this contact.
        notifManager.cancelAll();
        // setup main view
        initViews();
        setupEmojiPager();
        setupAudioFromRecordButton();
        createPhotoFileListeners();
        setupListeners();
        // handleIntent runs last because loadContact fills views found by initViews and
        // refreshHeader creates dao, which refreshFeelingCount then uses.
        handleIntent(getIntent());
    }

    private void initViews() {
        refreshView = (RefreshableView) findViewById(R.id.refreshableView);
        messageList = (ListView) findViewById(R.id.messageListView);
        textEdit = (EmotionEditText) findViewById(R.id.textEdit);
        textLayout = (LinearLayout) findViewById(R.id.chatTextLayout);
        audioToggleBtn = (Button) findViewById(R.id.turnToAudioBtn);
        recordButton = (RecordButton) findViewById(R.id.recordBtn);
        textLayout = (LinearLayout) findViewById(R.id.chatTextLayout);
        addLayout = (LinearLayout) findViewById(R.id.chatAddLayout);
        locationBtn = (TextView) findViewById(R.id.addLocationBtn);
        emotionLayout = (FrameLayout) findViewById(R.id.chatEmotionLayout);
        addToggleBtn = (Button) findViewById(R.id.showAddBtn);
        emotionToggleBtn = (Button) findViewById(R.id.showEmotionBtn);
        sendBtn = (TextView) findViewById(R.id.sendBtn);
        emotionPager = (ViewPager) findViewById(R.id.emotionPager);
        addCameraBtn = (ImageView) findViewById(R.id.addCameraBtn);
        addImageBtn = (ImageView) findViewById(R.id.addImageBtn);
        addSecretBtn = (ImageView) findViewById(R.id.addSecretWords);
        addClassicalBtn = (ImageView) findViewById(R.id.addClassicalWords);
        imageCover = (FrameLayout) findViewById(R.id.addImageBtn_cover);
        cameraCover = (FrameLayout) findViewById(R.id.addCameraBtn_cover);
        secretWordsCover = (FrameLayout) findViewById(R.id.addSecretWords_cover);
        textToggleBtn = (Button) findViewById(R.id.turnToTextBtn);
        recordLayout = (LinearLayout) findViewById(R.id.chatRecordLayout);
        // The camera path is fixed once here. The code-2 branch of onActivityResult sends whatever
        // file sits at this path.
        cameraImagePath = CachePaths.getChatTmpPath();
        backLayout = (LinearLayout) findViewById(R.id.actionbar_back_layout);
        avatarView = (CircleImageView) findViewById(R.id.chat_avatar);
        emojiIndicator = (CirclePageIndicator) findViewById(R.id.emoji_indicator);
        sendBtn.setOnClickListener(clickListener);
        textEdit.setOnClickListener(clickListener);
        addImageBtn.setOnClickListener(clickListener);
        addSecretBtn.setOnClickListener(clickListener);
        addClassicalBtn.setOnClickListener(clickListener);
        locationBtn.setOnClickListener(clickListener);
        audioToggleBtn.setOnClickListener(clickListener);
        textToggleBtn.setOnClickListener(clickListener);
        addToggleBtn.setOnClickListener(clickListener);
        emotionToggleBtn.setOnClickListener(clickListener);
        addCameraBtn.setOnClickListener(clickListener);
        backLayout.setOnClickListener(clickListener);
        avatarView.setOnClickListener(clickListener);
        // When actionId is IME_NULL and a key-down event is present, the action comes from the
        // Enter key and not from an IME action button. That case sends the text and consumes the
        // event; any other action falls through.
        textEdit.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_NULL && event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                    sendTextInput();
                    return true;
                }
                return false;
            }
        });
        // Focusing the text field closes the add and emotion panels and, 200 ms later, scrolls the
        // list to the end.
        textEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    hideInputPanels();
            }
        });
    }

    protected void onViewClicked(View view) {
    }

    /**
     * set up emoji adapter
     */
    private void setupEmojiPager() {
        // Builds nine grid fragments over consecutive ranges of 20, from 0 to 180, one per page.
        // The indicator is bound after the adapter has been set.
        EmojiPagerAdapter pagerAdapter = new EmojiPagerAdapter(getSupportFragmentManager(), Arrays.asList(
                EmojiGridFragment.newInstance(0, 20), EmojiGridFragment.newInstance(20, 40),
                EmojiGridFragment.newInstance(40, 60),
                EmojiGridFragment.newInstance(60, 80),
                EmojiGridFragment.newInstance(80, 100),
                EmojiGridFragment.newInstance(100, 120),
                EmojiGridFragment.newInstance(120, 140),
                EmojiGridFragment.newInstance(140, 160),
                EmojiGridFragment.newInstance(160, 180)));
        emotionPager.setAdapter(pagerAdapter);
        emojiIndicator.setViewPager(emotionPager);
    }

    @Override
    public void onEmojiBackspaceClicked(View v) {
        // Backspace is forwarded to textEdit through the grid fragment's static helper.
        EmojiGridFragment.sendBackspaceKey(textEdit);
    }

    @Override
    public void onEmojiClicked(Emoji emoji) {
        // The chosen emoji goes into textEdit through EmojiFragment's static helper.
        EmojiFragment.insertEmoji(textEdit, emoji);
    }

    final void sendTextInput() {
        // Empty text is ignored. Otherwise item 1 with sendType 1 sends it as a new text message,
        // and sendByType clears the field.
        String content = textEdit.getText().toString();
        if (!TextUtils.isEmpty(content))
            sendMessage(content, 1, 1, null);
    }

    public void openPhotoPicker() {
        // Limit 1 and request code 0 match the code-0 branch of onActivityResult, which sends only
        // the first returned path.
        Intent intent = new Intent(activityContext, PhotoChooseActivity.class);
        intent.putExtra("limit", 1);
        startActivityForResult(intent, 0);
    }

    final void switchToAudioMode() {
        // Hides the keyboard and the emotion panel before showing the record layout.
        // switchToTextMode restores only the text layout and does not reopen the keyboard.
        KeyboardUtils.hideKeyboard(textEdit);
        textLayout.setVisibility(View.GONE);
        emotionLayout.setVisibility(View.GONE);
        recordLayout.setVisibility(View.VISIBLE);
    }

    final void switchToTextMode() {
        textLayout.setVisibility(View.VISIBLE);
        recordLayout.setVisibility(View.GONE);
    }

    final void toggleAddPanel() {
        // A second tap closes the panel. Opening hides the keyboard and the emotion panel at once,
        // and uiHandler code 1 shows the add panel 200 ms later, after the keyboard hide has been
        // requested.
        if (addLayout.getVisibility() == View.VISIBLE) {
            hideAddPanel();
        } else {
            KeyboardUtils.hideKeyboard(textEdit);
            emotionLayout.setVisibility(View.GONE);
            uiHandler.sendEmptyMessageDelayed(1, 200);
        }
    }

    final void toggleEmotionPanel() {
        // Mirrors toggleAddPanel. Closing is immediate; opening hides the keyboard and the add
        // panel, and uiHandler code 0 shows the emotion layout after 200 ms.
        if (emotionLayout.getVisibility() == View.VISIBLE) {
            emotionLayout.setVisibility(View.GONE);
        } else {
            KeyboardUtils.hideKeyboard(textEdit);
            hideAddPanel();
            uiHandler.sendEmptyMessageDelayed(0, 200);
        }
    }

    private void hideAddPanel() {
        addLayout.setVisibility(View.GONE);
    }

    final void showAddPanel() {
        addLayout.setVisibility(View.VISIBLE);
    }

    final void hideInputPanels() {
        // createImageFile hides both panels at once, and uiHandler code 2 runs the scroll to the
        // end 200 ms later.
        createImageFile();
        uiHandler.sendEmptyMessageDelayed(2, 200);
    }

    /**
     * Hides the add panel and the emotion layout. sendByType also calls it after queuing an image.
     */
    protected void createImageFile() {
        hideAddPanel();
        emotionLayout.setVisibility(View.GONE);
    }

    /**
     * scrolls the message list to its last item
     */
    public void createPhotoFile() {
        // Posting to the list defers the selection until after the current message-loop work, such
        // as the layout for rows just added. It selects index count minus one, for example 14 when
        // there are 15 rows.
        messageList.post(new Runnable() {
            @Override
            public void run() {
                messageList.setSelection(messageList.getCount() - 1);
            }
        });
    }

    /**
     * Runs delayed panel actions keyed by what: 0 shows the emotion layout, 1 shows the add panel
     * and 2 scrolls to the last message. Other codes do nothing. It is bound to the looper of the
     * thread that constructs the activity.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    emotionLayout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    showAddPanel();
                    break;
                case 2:
                    createPhotoFile();
                    break;
                default:
                    break;
            }
        }
    };

    public void setupAudioFromRecordButton() {
        // Recordings are saved to the cache record path, and ChatRecordListener gets record events
        // for this activity.
        recordButton.setSavePath(CachePaths.getRecordTmpPath());
        recordButton.setRecordEventListener(new ChatRecordListener(this));
    }

    /**
     * With sendType 1, content is sent as a new message of kind item. With sendType 2, itemBean is
     * resent and content and item are ignored. There are three paths. If chatManager knows no
     * conversation for the two users, one is fetched by the contact id behind a non-cancellable
     * progress dialog and the send runs in the callback. If a conversation is known but the field
     * is null, it is cached and used at once. Otherwise the existing field is used and the sender
     * is built only if missing.
     */
    final void sendMessage(final String content, final int item, final int sendType, final FeelingMessage itemBean) {
        if (chatManager.findConversation(currentUser.getObjectId(), otherUserId) == null) {
            if (!isFinishing()) {
                // The progress dialog cannot be cancelled by the user. It is dismissed when the
                // fetch returns, or by DialogUtil after 15000 ms at the latest, so
                // a fetch that never returns does not block the screen for good.
                sendingDialog = DialogUtil.showProgressDialog(activityContext, "发送中", false);
                sendingDialog.setCancelable(false);
                DialogUtil.dismissDelayed(sendingDialog, 15000);
            }
            // The send runs only inside this callback. A failed fetch therefore drops the message
            // after the toast, and nothing is queued or stored for it.
            chatManager.fetchConversation(chatContact.getFeelingUser().getUserId(), new IMCallback<AVIMConversation>() {
                @Override
                public void done(AVIMConversation conversation, AVIMException e) {
                    if (conversation != null) {
                        avimConversation = conversation;
                        setCurrentChatId(conversation.getConversationId());
                        if (avimConversation == null) {
                            throw new NullPointerException(
                                    "conv is null");
                        }
                        ChatActivity.this.conversation = new MessageSender(conversation);
                        ChatActivity.this.conversation.setSendCallback(sendCallback);
                        ChatActivity.this.conversation.setMessageCallback(resendCallback);
                        conversationHelper = ConversationUtils.getConversationType(conversation);
                        // 处理发送事件
                        if (sendType == 1) {
                            sendByType(content, item);
                        } else if (sendType == 2) {
                            resendMessage(itemBean);
                        }
                        // The dialog is dismissed once the send has started, not when it
                        // completes.
                        if (sendingDialog != null && sendingDialog.isShowing()) {
                            sendingDialog.dismiss();
                        }
                    } else {
                        if (sendingDialog != null && sendingDialog.isShowing()) {
                            sendingDialog.dismiss();
                        }
                        DialogUtil.showToast("发送消息失败");
                    }
                }
            });
        } else if (avimConversation == null) {
            // The conversation is known to chatManager but not cached here, so the lookup result
            // becomes the field, the current chat id and the sender's conversation.
            avimConversation = chatManager.findConversation(currentUser.getObjectId(), otherUserId);
            setCurrentChatId(avimConversation.getConversationId());
            if (avimConversation == null) {
                throw new NullPointerException("conv is null");
            }
            conversation = new MessageSender(avimConversation);
            conversation.setSendCallback(sendCallback);
            conversation.setMessageCallback(resendCallback);
            conversationHelper = ConversationUtils.getConversationType(avimConversation);
            // 处理发送事件
            if (sendType == 1) {
                sendByType(content, item);
            } else if (sendType == 2) {
                resendMessage(itemBean);
            }
        } else {
            // The field is already set and only the sender may be missing. That happens, for
            // example, when refreshFeelingCount set the field from a fetch, because that path
            // builds no sender.
            if (conversation == null) {
                conversation = new MessageSender(avimConversation);
                conversation.setSendCallback(sendCallback);
                conversation.setMessageCallback(resendCallback);
                conversationHelper = ConversationUtils.getConversationType(avimConversation);
            }
            // 处理发送事件
            if (sendType == 1) {
                sendByType(content, item);
            } else if (sendType == 2) {
                resendMessage(itemBean);
            }
        }
    }

    /**
     * item picks the kind: 1 is text, 2 is an image with content as a local file path, and 3 is
     * audio. Other values do nothing. Each kind builds pendingMessage, lists it and scrolls before
     * handing it to the sender, and stores it afterwards, so the row is already visible when the
     * send starts.
     */
    void sendByType(final String content, final int item) {
        switch (item) {
            case 1:// 发送文字
                createMessage(content);
                pendingMessage.setMessagesType(FeelingMessage.MessageType.TextMessage);
                messageAdapter.addMessage(pendingMessage);
                createPhotoFile();
                conversation.sendText(content);
                // Clearing the field fires afterTextChanged, which swaps the send button back to
                // the audio toggle.
                textEdit.setText("");
                dao.saveMessage(pendingMessage);
                break;
            case 2:// 发送图片
                createMessage(content);
                pendingMessage.setMessagesType(FeelingMessage.MessageType.ImageMessage);
                pendingMessage.setLocalImgPath(content);
                messageAdapter.addMessage(pendingMessage);
                createPhotoFile();
                conversation.sendImage(content);
                // Closes the add and emotion panels after the image has been queued.
                createImageFile();
                dao.saveMessage(pendingMessage);
                break;
            case 3:// 发送音频
                // Audio content carries its length after the marker. For
                // "/rec/a.amraudioLength:7", array[0] is "/rec/a.amr", the file that is sent, and
                // array[1] is "7", the stored length. Content without the marker gives a
                // one-element array, and reading array[1] then throws.
                String[] array = content.split("audioLength:");
                createMessage(array[0]);
                pendingMessage.setMessagesType(FeelingMessage.MessageType.AudioMessage);
                pendingMessage.setAudioLength(array[1]);
                messageAdapter.addMessage(pendingMessage);
                createPhotoFile();
                conversation.sendAudio(array[0]);
                // Re-enables recordButton once the audio send has started.
                recordButton.setEnabled(true);
                dao.saveMessage(pendingMessage);
                break;
            default:
                break;
        }
    }

    void resendMessage(FeelingMessage item) {
        // Makes item the pending message and marks its status before sending it. The retried
        // item is then passed to the sender.
        pendingMessage = item;
        resendFailedMessage();
        // The sender is handed resendCallback explicitly. Success then rebuilds the row through
        // ResendCallback, and failure flips it back to failed.
        conversation.send(item, resendCallback);
    }

    private void createMessage(String messageContent) {
        // Creates a fresh local row with sending status, an empty server id and the current time.
        // Sender and owner are the current user and the receiver is the contact. It reads
        // avimConversation's id as the conversation id, and each path of sendMessage sets that
        // field before sendByType runs.
        pendingMessage = new FeelingMessage();
        pendingMessage.setMessagesContent(messageContent);
        pendingMessage.setMessagesStatus(FeelingMessage.MessageStatus.AVIMMessageStatusSending);
        pendingMessage.setMessageOwnerId(currentUser.getObjectId());
        pendingMessage.setMessagesReceiverId(chatContact.getFeelingUser().getUserId());
        pendingMessage.setMessagesSenderId(currentUser.getObjectId());
        // findSendingMessage relies on this empty server id to recognise rows that the server has
        // not yet confirmed.
        pendingMessage.setMessagesServerId("");
        pendingMessage.setMessagesTime(System.currentTimeMillis());
        pendingMessage.setMessagesConvsId(avimConversation.getConversationId());
    }

    /**
     * Toggles pendingMessage between two states. Sending becomes failed, which covers send and
     * resend errors, and failed becomes sending, which covers the start of a resend. Any other
     * status is left alone and nothing is written. In both toggled cases the row is saved, swapped
     * into the adapter list by matching local id, and the list is redrawn.
     */
    private void resendFailedMessage() {
        if (pendingMessage.getMessagesStatus() == FeelingMessage.MessageStatus.AVIMMessageStatusSending) {
            pendingMessage.setMessagesStatus(FeelingMessage.MessageStatus.AVIMMessageStatusFailed);
            dao.updateMessage(pendingMessage);
            // Only the first row with the same local id is replaced. If none matches, the list
            // keeps its old object and only the redraw happens.
            for (int i = 0; i < messageAdapter.getMessages().size(); i++) {
                if (messageAdapter.getMessages().get(i).getId() == pendingMessage.getId()) {
                    messageAdapter.getMessages().set(i, pendingMessage);
                    break;
                }
            }
            messageAdapter.notifyDataSetChanged();
            return;
        }
        if (pendingMessage.getMessagesStatus() == FeelingMessage.MessageStatus.AVIMMessageStatusFailed) {
            pendingMessage.setMessagesStatus(FeelingMessage.MessageStatus.AVIMMessageStatusSending);
            dao.updateMessage(pendingMessage);
            for (int i = 0; i < messageAdapter.getMessages().size(); i++) {
                if (messageAdapter.getMessages().get(i).getId() == pendingMessage.getId()) {
                    messageAdapter.getMessages().set(i, pendingMessage);
                    break;
                }
            }
            messageAdapter.notifyDataSetChanged();
            return;
        }
    }

    /**
     * Handles callbacks for new messages. An error shows a toast and marks pendingMessage failed.
     * Success leaves the local row alone; it changes when onMessageReceived sees the message come
     * back from the current user. Success also starts the push and update_Feeling cloud calls.
     */
    class SendCallback implements MessageSender.SendCallback {
        @Override
        public void onError(AVIMTypedMessage message, Exception e) {
            DialogUtil.showToast("发送消息失败");
            resendFailedMessage();
        }

        @Override
        public void onSuccess(AVIMTypedMessage message) {
            pushNotification(message);
            updateFeelingRemote(message);
        }
    }

    /**
     * Handles callbacks for resends. An error flips pendingMessage back to failed, and success
     * rebuilds the row from the server message.
     */
    class ResendCallback implements MessageSender.MessageCallback {

        @Override
        public void onError(AVIMTypedMessage message, Exception e) {
            DialogUtil.showToast("重发失败");
            resendFailedMessage();
        }

        @Override
        public void onSuccess(AVIMTypedMessage message) {
            FeelingMessage pendingMessage = convertToFeelingMessage(message);
            // Keeps the local id of the resent row, so dao.updateMessage and the list swap
            // overwrite that row and add no new one. If the server message has no id,
            // convertToFeelingMessage marks the row failed.
            pendingMessage.setId(ChatActivity.this.pendingMessage.getId());
            dao.updateMessage(pendingMessage);
            for (int i = 0; i < messageAdapter.getMessages().size(); i++) {
                if (messageAdapter.getMessages().get(i).getId() == pendingMessage.getId()) {
                    messageAdapter.getMessages().set(i, pendingMessage);
                    break;
                }
            }
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks the pushMessage cloud function to notify otherUserId. The alert text comes from
     * buildPushAlert, and operation code, badge, sound and action are fixed values. The result and
     * any error are ignored.
     */
    private void pushNotification(AVIMTypedMessage message) {
        Map<String, Object> jsonMap = new HashMap<String, Object>();
        jsonMap.put("alert", buildPushAlert(message));
        jsonMap.put("operationCode", 2);
        jsonMap.put("target_Id", otherUserId);
        jsonMap.put("badge", "Increment");
        jsonMap.put("sound", "default");
        jsonMap.put("action", "com.dorbeza.action");

        CloudHelper.callCloudFunctionInBackground("pushMessage", jsonMap, new FunctionCallback<Object>() {
            @Override
            public void done(Object o, AVException e) {
            }
        });
    }

    /**
     * Reports the sent message to the update_Feeling cloud function for the contact.
     * ChatMessageStatusCallback is given the activity and the message to handle the reply.
     */
    private void updateFeelingRemote(AVIMTypedMessage message) {
        Map<String, Object> jsonMap = new HashMap<String, Object>();
        jsonMap.put("target_Id", otherUserId);
        CloudHelper.callCloudFunctionInBackground("update_Feeling", jsonMap, new ChatMessageStatusCallback(this, message));
    }

    /**
     * Image and audio use fixed labels. Text becomes the current user's nickname, a full-width
     * colon and the whole message text, so nickname X and text hi give X：hi. Any other type keeps
     * the default "feeling".
     */
    private String buildPushAlert(AVIMTypedMessage message) {
        AVIMReservedMessageType type = AVIMReservedMessageType
                .getAVIMReservedMessageType(message
                        .getMessageType());

        String pushAction = "feeling";
        switch (type) {
            case ImageMessageType:
                pushAction = "你收到一条图片消息";
                break;
            case AudioMessageType:
                pushAction = "你收到一条语音消息";
                break;
            case TextMessageType:
                pushAction = currentUser.get("nickname") + "："
                        + ((AVIMTextMessage) message).getText();
                break;
            default:
                break;
        }
        return pushAction;
    }

    /**
     * A message whose server id is already in the list is not added again. A new message from the
     * other user is added and stored. A new message from the current user is its own sent message
     * coming back, so it replaces the oldest row still sending with the server version, or is
     * added and stored when no such row exists. In every case the list
     * scrolls to the end and the last-message text is updated.
     */
    public void onMessageReceived(AVIMTypedMessage message) {
        FeelingMessage exist = findMessageByServerId(message.getMessageId());
        // Neither branch runs for a server id that is already listed, so a duplicate only causes
        // the scroll and the last-message update.
        if ((exist == null) && (!message.getFrom().equals(currentUser.getObjectId()))) {
            // The adapter and the dao each receive their own converted instance of the same
            // message.
            messageAdapter.addMessage(convertToFeelingMessage(message));
            dao.saveMessage(convertToFeelingMessage(message));
        } else if ((exist == null) && (message.getFrom().equals(currentUser.getObjectId()))) {
            FeelingMessage myMessage = convertToFeelingMessage(message);
            // Each echo matches only one sending row. With two rows still sending, the first in
            // list order is replaced first.
            FeelingMessage sending = findSendingMessage();
            if (sending == null) {
                messageAdapter.addMessage(myMessage);
                dao.saveMessage(convertToFeelingMessage(message));
            } else {
                // The server version takes the sending row's local id, so updateMessage overwrites
                // that row in the database and the loop swaps it into the list.
                myMessage.setId(sending.getId());
                dao.updateMessage(myMessage);
                for (int i = 0; i < messageAdapter.getMessages().size(); i++) {
                    if (messageAdapter.getMessages().get(i).getId() == myMessage.getId()) {
                        messageAdapter.getMessages().set(i, myMessage);
                        break;
                    }
                }
                messageAdapter.notifyDataSetChanged();
            }
        }
        createPhotoFile();
        updateLastMessage(message);
    }

    /**
     * A row counts as unconfirmed only while it is sending and has no server id, so failed rows
     * are never chosen. The first match in list order is returned.
     */
    private FeelingMessage findSendingMessage() {
        for (FeelingMessage msg : messageAdapter.getMessages()) {
            if ((msg.getMessagesStatus() == FeelingMessage.MessageStatus.AVIMMessageStatusSending)
                    && TextUtils.isEmpty(msg.getMessagesServerId())) {
                return msg;
            }
        }
        return null;
    }

    /**
     * Sets the last-message text: the text itself for text, and a fixed label for audio and image.
     * Nothing is set when there is no stored conversation, and the change is saved.
     */
    private void updateLastMessage(AVIMTypedMessage message) {
        AVIMReservedMessageType type = AVIMReservedMessageType.getAVIMReservedMessageType(message.getMessageType());
        FeelingConv conv = dao.getConv(currentUser.getObjectId(),
                chatContact.getFeelingUser().getUserId());
        if (conv == null) {
            return;
        }
        switch (type) {
            case TextMessageType:
                AVIMTextMessage textMessage = (AVIMTextMessage) message;
                conv.setConvsLastMessageContent(textMessage.getText().toString());
                break;
            case AudioMessageType:
                conv.setConvsLastMessageContent("语音消息");
                break;
            case ImageMessageType:
                conv.setConvsLastMessageContent("图片消息");
                break;
            default:
                break;
        }
        // The conversation is saved even for other message types, whose last-message text stays as
        // it was.
        dao.saveConv(currentUser.getObjectId(), conv);
    }

    /**
     * Builds a local row from an IM message. A null id or conversation id becomes an empty string,
     * and a null sender becomes the current user. A null message id also forces failed status,
     * overriding the mapped one. The receiver is the contact when the sender is the current user
     * or unknown, otherwise the current user. The owner is always the current user.
     */
    final FeelingMessage convertToFeelingMessage(
            AVIMTypedMessage msg) {
        FeelingMessage feelingMessage = new FeelingMessage();
        if (msg.getMessageId() != null) {
            feelingMessage.setMessagesServerId(msg.getMessageId());
        } else {
            feelingMessage.setMessagesServerId("");
        }
        if (msg.getConversationId() != null) {
            feelingMessage.setMessagesConvsId(msg.getConversationId());
        } else {
            feelingMessage.setMessagesConvsId("");
        }
        if (msg.getFrom() != null) {
            feelingMessage.setMessagesSenderId(msg.getFrom());
        } else {
            feelingMessage.setMessagesSenderId(currentUser.getObjectId());
        }
        feelingMessage.setMessageOwnerId(currentUser.getObjectId());
        feelingMessage.setMessagesTime(msg.getTimestamp());
        if ((msg.getFrom() != null) && (msg.getFrom().equals(currentUser.getObjectId()))) {
            feelingMessage.setMessagesReceiverId(chatContact.getFeelingUser().getUserId());
        } else {
            if (msg.getFrom() == null) {
                feelingMessage.setMessagesReceiverId(chatContact.getFeelingUser().getUserId());
            } else {
                feelingMessage.setMessagesReceiverId(currentUser.getObjectId());
            }
        }
        AVIMReservedMessageType type = AVIMReservedMessageType.getAVIMReservedMessageType(msg.getMessageType());

        switch (type) {
            case TextMessageType:
                AVIMTextMessage textMessage = (AVIMTextMessage) msg;
                // A paperPlane key in the attributes marks the row, and this is checked the same
                // way for each of the three kinds.
                if ((textMessage.getAttrs() != null)
                        && (textMessage.getAttrs().containsKey("paperPlane"))) {
                    feelingMessage.setMessageAttribute("paperPlane");
                }
                // Text is stored as the string form of the EmotionUtils conversion, not as the raw
                // text.
                feelingMessage.setMessagesContent(EmotionUtils.toEmotionText(ChatManager2.getContext(), textMessage.getText()).toString());
                feelingMessage.setMessagesType(msg.getMessageType());
                break;
            case AudioMessageType:
                AVIMAudioMessage audioMessage = (AVIMAudioMessage) msg;
                if ((audioMessage.getAttrs() != null)
                        && (audioMessage.getAttrs().containsKey("paperPlane"))) {
                    feelingMessage.setMessageAttribute("paperPlane");
                }
                // The length comes from the duration metadata. It is "0" when there is no metadata
                // and String.valueOf of the value otherwise, so a duration of 3.5 gives "3.5" and
                // a missing key gives "null".
                feelingMessage.setAudioLength(audioMessage.getFileMetaData() == null ? "0"
                        : String.valueOf(audioMessage.getFileMetaData().get("duration")));
                feelingMessage.setMessagesType(msg.getMessageType());
                // Audio content is the local file path that MessageLoadTask downloads to, not the
                // remote URL. Images keep the remote URL.
                feelingMessage.setMessagesContent(MessageUtils.getMessageFilePath(msg));
                break;
            case ImageMessageType:
                AVIMImageMessage imageMessage = (AVIMImageMessage) msg;
                if ((imageMessage.getAttrs() != null)
                        && (imageMessage.getAttrs().containsKey("paperPlane"))) {
                    feelingMessage.setMessageAttribute("paperPlane");
                }
                feelingMessage.setMessagesContent(imageMessage.getFileUrl());
                feelingMessage.setMessagesType(msg.getMessageType());
                break;
            // Other types leave content and message type unset.
            default:
                break;
        }
        // Maps each IM status to the FeelingMessage status of the same name. Any other value
        // leaves the status unset.
        switch (msg.getMessageStatus()) {
            case AVIMMessageStatusNone:
                feelingMessage
                        .setMessagesStatus(FeelingMessage.MessageStatus.AVIMMessageStatusNone);
                break;
            case AVIMMessageStatusSending:
                feelingMessage
                        .setMessagesStatus(FeelingMessage.MessageStatus.AVIMMessageStatusSending);
                break;
            case AVIMMessageStatusSent:
                feelingMessage.setMessagesStatus(FeelingMessage.MessageStatus.AVIMMessageStatusSent);
                break;
            case AVIMMessageStatusReceipt:
                feelingMessage
                        .setMessagesStatus(FeelingMessage.MessageStatus.AVIMMessageStatusReceipt);
                break;
            case AVIMMessageStatusFailed:
                feelingMessage
                        .setMessagesStatus(FeelingMessage.MessageStatus.AVIMMessageStatusFailed);
                break;
            default:
                break;
        }
        if (msg.getMessageId() == null) {
            feelingMessage
                    .setMessagesStatus(FeelingMessage.MessageStatus.AVIMMessageStatusFailed);
        }
        return feelingMessage;
    }

    /**
     * Scans the adapter list and skips rows whose server id is null. A null serverId matches
     * nothing, while an empty one matches locally created rows that are still waiting for a server
     * id.
     */
    FeelingMessage findMessageByServerId(String serverId) {
        for (FeelingMessage msg : messageAdapter.getMessages()) {
            if ((msg.getMessagesServerId() != null) && (msg.getMessagesServerId().equals(serverId))) {
                return msg;
            }
        }
        return null;
    }

    /**
     * receive the remote message
     */
    public void onEvent(PendingMessage event) {
        // Uses EventBus's plain onEvent name, so it runs on the posting thread. Events for another
        // conversation, or events that arrive before any conversation can be found, are dropped.
        final AVIMTypedMessage message = event.getMessage();
        // Tries to cache the conversation first, so the first incoming message can be matched even
        // before anything has been sent from this screen.
        ensureConversation(message);
        if (avimConversation != null && message.getConversationId().equals(avimConversation.getConversationId())) {
            if (event.getDirection() == PendingMessage.MessageDirection.Come) {
                // Incoming messages pass through MessageLoadTask, so any audio file is on disk and
                // the sender is cached before onMessageReceived runs on the UI thread. Unsupported
                // types are dropped at that point.
                new MessageLoadTask(this, Arrays.asList(message)) {
                    @Override
                    void onMessagesLoaded(List<AVIMTypedMessage> messages) {
                        if (isSupportedMessage(message)) {
                            onMessageReceived(message);
                        }
                    }
                }.execute();
            } else if (event.getDirection() == PendingMessage.MessageDirection.Receipt) {
                // A receipt only redraws the list, and only when the message is listed; the row's
                // status is not changed here.
                AppUtils.log("receipt");
                if (findMessageByServerId(message.getMessageId()) != null) {
                    messageAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Does the same caching as the second branch of sendMessage, but silently. When chatManager
     * has no conversation, the field stays null and onEvent drops the event.
     */
    private void ensureConversation(final AVIMTypedMessage message) {
        if (avimConversation == null) {
            avimConversation = chatManager.findConversation(currentUser.getObjectId(), otherUserId);
            if (avimConversation == null) {
                return;
            }
            setCurrentChatId(avimConversation.getConversationId());
            if (conversation == null) {
                conversation = new MessageSender(avimConversation);
                conversation.setSendCallback(sendCallback);
                conversation.setMessageCallback(resendCallback);
                conversationHelper = ConversationUtils.getConversationType(avimConversation);
            }
        }
    }

    /**
     * Does the preparation before messages are shown. On a background thread it downloads any
     * audio file that is not already on disk and caches the sender ids. onMessagesLoaded runs on
     * the UI thread, and only if no exception was caught. If one was caught, handleError shows its
     * message as a toast and onLoadFailed runs instead.
     */
    public abstract class MessageLoadTask extends AsyncTask<Void, Void, Void> {

        /**
         * The messages to prepare, handed on unchanged to onMessagesLoaded.
         */
        private List<AVIMTypedMessage> pendingMessages;
        /**
         * The first exception caught in the background; null means the preparation succeeded.
         */
        private Exception loadError;

        public MessageLoadTask(Context context, List<AVIMTypedMessage> msgList) {
            pendingMessages = msgList;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Any exception, a failed download included, stops the loop, so later audio files are
            // not fetched and no users are cached.
            try {
                Set<String> peerIds = new HashSet<String>();
                for (AVIMTypedMessage message : pendingMessages) {
                    // Only audio files missing on disk are downloaded, synchronously on this
                    // worker thread, to the same path that convertToFeelingMessage stores as
                    // content. An audio message without a URL is skipped.
                    if (AVIMReservedMessageType.getAVIMReservedMessageType(message.getMessageType()) == AVIMReservedMessageType.AudioMessageType) {
                        File file = new File(MessageUtils.getMessageFilePath(message));
                        if (!file.exists()) {
                            String fileUrl = ((AVIMAudioMessage) message).getFileUrl();
                            if (fileUrl != null) {
                                AppUtils.downloadFile(fileUrl, file);
                            }
                        }
                    }
                    // The set drops repeated sender ids, so each sender is cached once per batch.
                    peerIds.add(message.getFrom());
                }
                if (chatManager.getUserFactory() == null) {
                    throw new NullPointerException("chat user factory is null");
                }
                // cacheUsers gets a raw ArrayList built from the set.
                chatManager.getUserFactory().cacheUsers(new ArrayList(peerIds));
            } catch (Exception exception) {
                loadError = exception;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // handleError returns true only when no exception was stored.
            if (handleError(loadError)) {
                onMessagesLoaded(pendingMessages);
            } else {
                onLoadFailed();
            }
        }

        abstract void onMessagesLoaded(List<AVIMTypedMessage> messages);

        /**
         * Does nothing by default; scanSavedPhoto overrides it to end the pull-to-refresh.
         */
        void onLoadFailed() {
        }

    }

    /**
     * reloads the local history and, when online, fetches the conversation
     */
    public void refreshFeelingCount(final int item) {
        // Local rows are shown at once. The network fetch runs only when a stored conversation
        // exists and a network is connected. With item 20, as handleIntent passes, the older page
        // is also loaded after the fetch; any other value only caches the conversation.
        loadLocalHistory();
        if (dao.hasConv(currentUser.getObjectId(), chatContact
                .getFeelingUser().getUserId()) && isNetworkConnected(this)) {
            chatManager.fetchConversation(chatContact.getFeelingUser().getUserId(), new IMCallback<AVIMConversation>() {
                @Override
                public void done(AVIMConversation conv, AVIMException e) {
                    if (conv != null) {
                        // Sets the field but builds no sender; the third branch of sendMessage
                        // builds one later.
                        avimConversation = conv;
                        setCurrentChatId(conv.getConversationId());
                        if (item == 20) {
                            scanSavedPhoto();
                        }
                    }
                }
            });
        }
    }

    /**
     * show some tips to the first time user
     */
    final void showChatTip() {
        // runOnFirstRun is keyed by the chat_tip flag, and ChatTipListener is given the activity.
        PreferenceFlags.runOnFirstRun("chat_tip", new ChatTipListener(this));
    }

    /**
     * whether the message is a text, image or audio message
     */
    boolean isSupportedMessage(AVIMTypedMessage message) {
        AVIMReservedMessageType type = AVIMReservedMessageType.getAVIMReservedMessageType(message.getMessageType());

        switch (type) {
            case TextMessageType:
                return true;
            case ImageMessageType:
                return true;
            case AudioMessageType:
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * load history from the local database
     */
    private void loadLocalHistory() {
        // Reads page 1 of 20 messages for the stored conversation. Without a stored conversation,
        // nothing is loaded and the list is not scrolled.
        FeelingConv conv = dao.getConv(currentUser.getObjectId(), otherUserId);
        if (conv != null) {
            String convs_id = conv.getConvs_id();
            List<FeelingMessage> msgList = dao.listMessagesPage(
                    currentUser.getObjectId(), convs_id, 1, 20);
            // An empty page leaves the adapter's current rows in place.
            if (msgList.size() > 0) {
                messageAdapter.setMessages(reverseMessages(msgList));
                messageAdapter.notifyDataSetChanged();
            }
            createPhotoFile();
        }
    }

    /**
     * Returns a new list in reverse order, so [c, b, a] becomes [a, b, c]; the input list is not
     * changed.
     */
    private List<FeelingMessage> reverseMessages(List<FeelingMessage> messageList) {
        List<FeelingMessage> newMsgList = new ArrayList<FeelingMessage>();
        for (int i = 0; i < messageList.size(); i++) {
            newMsgList.add(messageList.get(messageList.size() - i - 1));
        }
        return newMsgList;
    }

    /**
     * load the contact passed in the intent and the chat history
     */
    private void handleIntent(Intent intent) {
        // loadContact must come first, because it sets chatContact, otherUserId, dao and
        // messageAdapter, and both calls after it read them.
        loadContact(intent);
        refreshFeelingCount(20);
        showGreetingIfFirst();
    }

    private void showGreetingIfFirst() {
        // call greeting
        Intent intent = getIntent();
        // Only when the launching intent sets isFirstTime does this call the greeting cloud
        // function with the current user's id. The returned greeting is sent as a normal text
        // message; a failed call or a null result sends nothing.
        boolean isFirst = intent.getBooleanExtra("isFirstTime", false);
        if (isFirst) {
            HashMap<String, Object> jsonMap = new HashMap<>(2);
            jsonMap.put("target_Id", currentUser.getObjectId());
            CloudHelper.callCloudFunctionInBackground("getGreetingSentence", jsonMap, new FunctionCallback<Object>() {
                @Override
                public void done(Object o, AVException e) {
                    if (e == null) {
                        if (o != null) {
                            Map result = (Map) o;
                            String greeting = (String) result.get("greeting");
                            sendMessage(greeting, 1, 1, null);
                        }
                    }
                }
            });
        }
    }

    /**
     * Loads up to 20 messages older than the first listed row, using that row's server id and time
     * as the anchor, and prepends the supported ones. Every path ends in finishRefresh: an empty
     * list, no cached conversation, a query error and a failed load task.
     */
    public void scanSavedPhoto() {
        if (messageAdapter.getMessages().size() == 0) {
            refreshView.finishRefresh();
        } else {
            if (avimConversation != null) {
                FeelingMessage firstMsg = messageAdapter.getMessages().get(0);
                String id = messageAdapter.getMessages().get(0).getMessagesServerId();
                long time = firstMsg.getMessagesTime();
                ChatManager2.getInstance().queryMessages(avimConversation, id, time, 20, new IMCallback<List<AVIMTypedMessage>>() {
                    @Override
                    public void done(final List<AVIMTypedMessage> msgs, AVIMException e) {
                        if (e != null || msgs == null) {
                            refreshView.finishRefresh();
                            return;
                        }
                        new MessageLoadTask(ChatActivity.this, msgs) {
                            @Override
                            void onMessagesLoaded(List<AVIMTypedMessage> messages) {
                                if (messageAdapter != null) {
                                    List<FeelingMessage> loaded = new ArrayList<FeelingMessage>();
                                    for (AVIMTypedMessage message : messages) {
                                        if (isSupportedMessage(message)) {
                                            loaded.add(convertToFeelingMessage(message));
                                        }
                                    }
                                    if (!loaded.isEmpty()) {
                                        // Older rows go in at index 0 in query order, without
                                        // sorting, and they are not saved to the dao.
                                        messageAdapter.getMessages().addAll(0, loaded);
                                        messageAdapter.notifyDataSetChanged();
                                        // Selects the last prepended row, so the view stays where
                                        // the older rows meet the existing ones. With 5 rows
                                        // loaded it selects index 4, just above the previous first
                                        // row.
                                        messageList.setSelection(loaded.size() - 1);
                                    }
                                }
                                refreshView.finishRefresh();
                            }

                            @Override
                            void onLoadFailed() {
                                refreshView.finishRefresh();
                            }
                        }.execute();
                    }
                });
            } else {
                refreshView.finishRefresh();
            }
        }
    }

    private void setupListeners() {
        // ChatLoadMoreListener, which is given the list, handles pull to refresh. Image loading
        // pauses while the list scrolls or flings.
        refreshView.setRefreshListener(new ChatLoadMoreListener(this, messageList));
        messageList.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), true, true));
        messageList.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), true, true));
    }

    /**
     * load the contact from the intent
     */
    public void loadContact(Intent intent) {
        // The intent must carry a ChatComplex under chat_feeling_contact; the cast and every call
        // after it assume it is present.
        Serializable aimMsg = intent.getSerializableExtra("chat_feeling_contact");
        chatContact = (ChatComplex) aimMsg;
        // feelingCountView is looked up here, before refreshHeader writes to it.
        feelingCountView = (TextView) findViewById(R.id.chat_feeling_text);
        // otherUserId must be set before refreshHeader and initMessageAdapter run, because both
        // read it.
        otherUserId = chatContact.getFeelingUser().getUserId();
        refreshHeader();
        // Cover visibility uses the feeling count from the intent's conversation, not the value
        // that refreshHeader reads from dao.
        refreshFeelingLimits(chatContact.getFeelingConv());
        initMessageAdapter(ConversationType.Single,
                chatContact.getFeelingUser().getNickname());
    }

    private void refreshHeader() {
        // Creates a new FeelingDao on each call, and this is where dao is first set. onPause and
        // every other dao user therefore depend on loadContact having run.
        dao = new FeelingDao(activityContext);
        AVUser curUser = currentUser;
        if (dao.hasConv(curUser.getObjectId(),
                chatContact.getFeelingUser().getUserId())) {
            FeelingConv conv = dao.getConv(curUser.getObjectId(),
                    chatContact.getFeelingUser().getUserId());
            // Opening the chat zeroes the stored unread count.
            conv.setConvsUnreadNum(0);
            dao.saveConv(curUser.getObjectId(), conv);
            // The count comes from a second lookup by otherUserId, which loadContact set to the
            // same contact id.
            int feelingCount = dao.getConv(curUser.getObjectId(), otherUserId).getConvsFeeling();
            feelingCountView.setText(getString(R.string.main_page_feeling_prefix)
                    + feelingCount);
            String nickname = chatContact.getFeelingUser().getNickname();
            TextView nicknameView = (TextView) findViewById(R.id.chat_nickname);
            nicknameView.setText(nickname);
            avatarView.setImageResource(R.drawable.ic_default_user);
            String avatar = chatContact.getFeelingUser().getAvatar();
            // The avatar border progress takes the raw feeling count, and the stored blur radius
            // goes to the image listener. Both fallback drawables are the default user icon.
            avatarView.setBorderFrontProgress(feelingCount);
            if (StringUtils.isNotEmpty(avatar)) {
                int radius = conv.getConvsGaussianBlur();
                ImageManager.load(avatar,
                        ImageManager.createImageListener(avatarView,
                                getResources().getDrawable(R.drawable.ic_default_user),
                                getResources().getDrawable(R.drawable.ic_default_user), radius));
            }
        } else {
            // Without a stored conversation, the count shows 0, the border is empty and the avatar
            // loads with radius 30.
            feelingCountView.setText(getString(R.string.main_page_feeling_prefix) + "0");
            String nickname = chatContact.getFeelingUser().getNickname();
            TextView nicknameView = (TextView) findViewById(R.id.chat_nickname);
            nicknameView.setText(nickname);
            avatarView.setImageResource(R.drawable.ic_default_user);
            String avatar = chatContact.getFeelingUser().getAvatar();
            avatarView.setBorderFrontProgress(0.0f);
            if (StringUtils.isNotEmpty(avatar)) {
                ImageManager.load(avatar,
                        ImageManager.createImageListener(avatarView,
                                getResources().getDrawable(R.drawable.ic_default_user),
                                getResources().getDrawable(R.drawable.ic_default_user), 30));
            } else {
                avatarView.setImageResource(R.drawable.ic_default_user);
            }
        }
    }

    /**
     * Sets cover visibility from thresholds on the conversation's feeling count. Below 10 the
     * image and camera covers show, and below 150 the secret-words cover shows. A count of 40
     * hides the first two and shows the third; 150 or more hides all three.
     */
    void refreshFeelingLimits(FeelingConv contact) {
        if (contact.getConvsFeeling() < 10) {
            imageCover.setVisibility(View.VISIBLE);
            cameraCover.setVisibility(View.VISIBLE);
        } else {
            imageCover.setVisibility(View.GONE);
            cameraCover.setVisibility(View.GONE);
        }
        if (contact.getConvsFeeling() < 150) {
            secretWordsCover.setVisibility(View.VISIBLE);
        } else {
            secretWordsCover.setVisibility(View.GONE);
        }
    }

    private void initMessageAdapter(final ConversationType convType,
                                    final String contactName) {
        try {
            messageAdapter = new ChatMessageAdapter(activityContext, convType);
        } catch (Exception e) {
        }
        messageAdapter.setUserInfo(contactName, otherUserId, true, chatContact.getFeelingUser().getAvatar());
        // Row actions in the list go to ChatMessageActionListener, which is bound to this
        // activity.
        messageAdapter.setListener(new ChatMessageActionListener(this));
        messageList.setAdapter(messageAdapter);
    }

    void showResendDialog(final FeelingMessage item) {
        // The dialog cannot be cancelled. Confirming calls sendMessage with sendType 2, which
        // resends item and ignores the null content and item 0; choosing the negative button does
        // nothing.
        new AlertDialog.Builder(this).setCancelable(false)
                .setMessage("是否确认重发")
                .setPositiveButton("重发", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 重发
                        sendMessage(null, 0, 2, item);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
    }

    public void createPhotoFileListeners() {
        // After each edit the field's length picks the button: any text shows send, and empty text
        // shows the audio toggle.
        textEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    showSendButton();
                } else {
                    showAudioButton();
                }
            }
        });
    }

    final void showSendButton() {
        sendBtn.setVisibility(View.VISIBLE);
        audioToggleBtn.setVisibility(View.GONE);
    }

    final void showAudioButton() {
        sendBtn.setVisibility(View.GONE);
        audioToggleBtn.setVisibility(View.VISIBLE);
    }

    @Override protected String getCapturedPhotoPath() {
        // Each call that yields a non-null path sends that file as an image and then returns the
        // path.
        String photoPath = super.getCapturedPhotoPath();
        if (photoPath != null) {
            sendMessage(photoPath, 2, 1, null);
        }
        return photoPath;
    }

    @Override
    @TargetApi(19)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Codes 0 and 3 send the first returned photo path,
        // and code 2 sends the file at cameraImagePath.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0: {
                    // 选择图片
                    if ((data != null) && (data.getExtras() != null)) {
                        ArrayList<String> photos = data.getExtras().getStringArrayList("photos");
                        if ((photos != null) && (!photos.isEmpty())) {
                            sendMessage(photos.get(0), 2, 1, null);
                        }
                    }
                    break;
                }
                case 2: {
                    // take photo
                    sendMessage(cameraImagePath, 2, 1, null);
                    break;
                }
                case 3:
                    if ((data != null) && (data.getExtras() != null)) {
                        ArrayList<String> photos = data.getExtras().getStringArrayList("photos");
                        if ((photos != null) && (!photos.isEmpty())) {
                            sendMessage(photos.get(0), 2, 1, null);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns true when there is no exception, meaning the caller may go on. Otherwise it prints
     * the stack trace, toasts the message and returns false.
     */
    protected boolean handleError(Exception parseException) {
        if (parseException != null) {
            parseException.printStackTrace();
            showToast(parseException.getMessage());
            return false;
        } else {
            return true;
        }
    }

    protected void showToast(String resId) {
        // A duration of 0 is the value of Toast.LENGTH_SHORT, and the toast is made on the
        // application context.
        Toast.makeText(FeelingApplication.getAppContext(), resId, 0).show();
    }

    protected void showToastRes(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is in the CONNECTED state.
     * It returns false when the service is missing or the array is null or empty.
     */
    public boolean isNetworkConnected(Activity activity) {
        Context context = FeelingApplication.getAppContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] networkinfo = cm.getAllNetworkInfo();
            if (networkinfo != null && networkinfo.length > 0) {
                for (int i = 0; i < networkinfo.length; i++) {
                    if (networkinfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Serves the fixed fragment list built by setupEmojiPager, and its page count equals that
     * list's size.
     */
    private static class EmojiPagerAdapter extends FragmentStatePagerAdapter {
        private List<EmojiGridFragment> fragments;

        public EmojiPagerAdapter(FragmentManager fm, List<EmojiGridFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

    }

}
