/*
 * Shows one post as the header of a list with its comments below, and lets the user reply by text,
 * emoji or a voice recording, like or unlike the post, open the poster's page or start a chat. The
 * post comes either serialized in the intent or fetched by id through the "getPost" cloud
 * function; comments arrive through "getComments" in batches of 20 before the time of the last
 * loaded comment. Callback classes receive the activity and act on its shared fields: post,
 * comments, newComment, replyTarget and pendingMedia. bindPost and loadComments both need post to
 * be set first. The smiley panel, the record panel and the keyboard are switched so that at most
 * one panel shows at a time.
 */
package com.dorbeza.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.dorbeza.FeelingApplication;
import com.dorbeza.R;
import com.dorbeza.chat.AudioPlayer;
import com.dorbeza.chat.ChatManager;
import com.dorbeza.chat.PlayButton;
import com.dorbeza.a.Emoji;
import com.dorbeza.model.ContentJson;
import com.dorbeza.model.FeelingComment;
import com.dorbeza.model.FeelingNearByPost;
import com.dorbeza.model.UserMedia;
import com.dorbeza.net.ImageManager;
import com.dorbeza.provider.ContentUtils;
import com.dorbeza.ui.adapter.AlbumGridAdapter;
import com.dorbeza.ui.adapter.CommentAdapter;
import com.dorbeza.ui.fragment.EmojiFragment;
import com.dorbeza.ui.fragment.EmojiGridFragment;
import com.dorbeza.ui.fragment.RecordFragment;
import com.dorbeza.ui.photo.BasePhotoActivity;
import com.dorbeza.util.CloudHelper;
import com.dorbeza.util.DialogUtils;
import com.dorbeza.util.KeyboardUtils;
import com.dorbeza.util.LocationHelper;
import com.dorbeza.util.PrefsHelper;
import com.dorbeza.widget.CircleImageView;
import com.dorbeza.widget.LoadingFooter;
import com.dorbeza.widget.MyGridView;
import com.dorbeza.widget.SwipeRefreshLayout;
import com.dorbeza.util.DialogUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentActivity extends BasePhotoActivity implements View.OnClickListener,
EmojiGridFragment.OnEmojiBackspaceClickedListener, EmojiGridFragment.OnEmojiClickedListener,
RecordFragment.RecordListener {

    private LinearLayout backLayout;
    private TextView titleView;
    private CircleImageView avatarView;
    private TextView nicknameView;
    private TextView timeView;
    private TextView schoolView;
    private LinearLayout sendMessageLayout;
    private TextView contentView;
    private MyGridView photoGrid;
    private LinearLayout voiceLayout;
    private LinearLayout commentLayout;
    LinearLayout zanLayout;
    TextView sendButton;
    EditText inputField;
    FrameLayout smileyPanel;
    private ImageView expressionButton;
    private ImageView recordButton;
    FrameLayout recordPanel;
    private PlayButton playButton;
    private TextView voiceLengthView;
    FeelingApplication app;
    TextView commentCountView;
    TextView zanCountView;
    ImageView zanIcon;
    FeelingNearByPost post;
    private String savedText;
    private String savedHint;
    SwipeRefreshLayout refreshLayout;
    ListView listView;
    CommentAdapter commentAdapter;
    LoadingFooter footerLoader;
    /**
     * Backing list of the adapter; its size also numbers the floor of a new comment in
     * sendComment.
     */
    List<FeelingComment> comments;
    public int page = 1;
    private AudioPlayer audioHelper;
    /**
     * Built by sendComment from local user data so CommentAddCallback has the new entry to work
     * with.
     */
    FeelingComment newComment;
    /**
     * Comment the next send replies to; sendComment clears it after one use.
     */
    FeelingComment replyTarget;
    /**
     * Voice clip waiting to be sent; when set, the next sendComment sends it instead of the typed
     * text.
     */
    UserMedia pendingMedia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // The same player instance is handed to the adapter and the header play button, and
        // onPause stops it.
        audioHelper = AudioPlayer.getInstance();
        initViews();
        setupFragments();
        loadIntentPost();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	MobclickAgent.onPageStart("CommentActivity");
        app = (FeelingApplication) this.getApplication();
        if (commentAdapter != null) {
        	// Redraws the rows on every return to the screen.
        	commentAdapter.notifyDataSetChanged();
        }
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Stops any playing voice clip when the screen leaves the foreground.
    	if (audioHelper != null && audioHelper.isPlaying()) {
    		audioHelper.stop();
    	}
    	MobclickAgent.onPageEnd("CommentActivity");
    	MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes the smiley panel first, then the record panel, and only then leaves the
        // screen.
        if (smileyPanel.getVisibility() == View.VISIBLE) {
            switchSmileyPanel(1);
        } else if (recordPanel.getVisibility() == View.VISIBLE) {
            switchRecordPanel(1);
        } else {
            super.onBackPressed();
        }
    }

    private void initViews() {

        // The header reuses the post row layout so the post appears at the top of the list.
        View headerView = getLayoutInflater().inflate(R.layout.community_item, listView, false);

        nicknameView = (TextView)headerView.findViewById(R.id.community_item_nickname);
        TextView deleteView = (TextView)headerView.findViewById(R.id.community_item_delete);
        avatarView = (CircleImageView)headerView.findViewById(R.id.community_item_avatar);
        schoolView = (TextView)headerView.findViewById(R.id.community_item_school);
        timeView = (TextView)headerView.findViewById(R.id.community_item_time);
        sendMessageLayout = (LinearLayout)headerView.findViewById(R.id.community_item_send_message);
        commentLayout = (LinearLayout)headerView.findViewById(R.id.community_item_comment);
        contentView = (TextView)headerView.findViewById(R.id.community_item_content);
        commentCountView = (TextView)headerView.findViewById(R.id.community_item_comment_text);
        zanCountView = (TextView)headerView.findViewById(R.id.community_item_zan_text);
        zanIcon = (ImageView)headerView.findViewById(R.id.community_item_zan_icon);
        photoGrid = (MyGridView)headerView.findViewById(R.id.community_item_photo);
        zanLayout = (LinearLayout)headerView.findViewById(R.id.community_item_zan);
        LinearLayout bottomLayout = (LinearLayout)headerView.findViewById(R.id.community_item_bottom_linearlayout);
        // Forces visible the bottom row holding the comment, like and message controls.
        bottomLayout.setVisibility(View.VISIBLE);
        voiceLayout = (LinearLayout)headerView.findViewById(R.id.voice_play_layout);
        playButton = (PlayButton)voiceLayout.findViewById(R.id.voice_icon);
        voiceLengthView = (TextView)voiceLayout.findViewById(R.id.voice_length);
        sendButton = (TextView)findViewById(R.id.chat_send);
        inputField = (EditText)findViewById(R.id.chat_input);
        smileyPanel = (FrameLayout)findViewById(R.id.chatting_smiley_panel);
        expressionButton = (ImageView)findViewById(R.id.chat_expression);
        recordButton = (ImageView)findViewById(R.id.chat_record);
        recordPanel = (FrameLayout)findViewById(R.id.chatting_record_panel);
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.activity_comment_swipe);
        listView = (ListView)findViewById(R.id.activity_comment_list);

        refreshLayout.setColorSchemeResources(R.color.actionbar_background);

        titleView = (TextView)findViewById(R.id.actionbar_title);
        backLayout = (LinearLayout)findViewById(R.id.actionbar_back_layout);

        deleteView.setVisibility(View.GONE);//hide the delete button

        playButton.setIsNewPost(true);
        // Hidden until bindPost finds a voice item in the post content.
        voiceLayout.setVisibility(View.GONE);

        titleView.setText("评论");
        

        voiceLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        zanLayout.setOnClickListener(this);
        expressionButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        sendMessageLayout.setOnClickListener(this);

        sendButton.setOnClickListener(this);
        comments = new ArrayList<FeelingComment>();
        commentAdapter = new CommentAdapter(this, comments, audioHelper);
        footerLoader = new LoadingFooter(this);
        // The footer doubles as a button: it loads the next batch when idle and retries after an
        // error.
        footerLoader.setOnClickListener(this);

        // Passing false makes the header row unselectable, so list item clicks do not fire on the
        // post itself.
        listView.addHeaderView(headerView, null, false);
        listView.setAdapter(commentAdapter);
        listView.addFooterView(footerLoader.getView());
        listView.setOnItemClickListener(new CommentItemClickListener(this));
        listView.setOnScrollListener(new CommentScrollListener(this));
        refreshLayout.setOnRefreshListener(new CommentRefreshListener(this));
        inputField.setOnTouchListener(new CommentTouchListener(this));
        inputField.addTextChangedListener(new CommentTextWatcher(this));
    }

    final void bindPost() {
        if (post == null) {
            // Every field below reads post, so it must be set by loadIntentPost or its load
            // callback first.
            throw new NullPointerException("mPost is Null. Call InitPostData() first!");
        }
        timeView.setText(ContentUtils.formatTimeAgo(post.getPostCreateAt()));
        nicknameView.setText(post.getPostUserNickname());
        // Nickname colour follows the poster's gender flag.
        nicknameView.setTextColor(activityContext.getResources().getColor(post.isGender()?R.color.male_text:R.color.female_text));
        ImageManager.load(post.getPostUserAvatarUrl(),
                ImageManager.createImageListener(avatarView, getResources().getDrawable(R.drawable.ic_default_user),
                        post.getGaussianBlur(), true));
        schoolView.setText(post.getPostUserSchoolName() + "的" + post.getPostUserGradeTitle());
        // A zero count shows the word label instead of a number: 0 comments shows "评论", 5 shows
        // "5"; the like count below works the same way.
        commentCountView.setText(post.getPostCommentsCount()==0?"评论":""+post.getPostCommentsCount());
        zanCountView.setText(post.getPostLikesCount()==0?"赞":""+post.getPostLikesCount());
        // A non-null like id means the current user has liked this post, so the pressed icon is
        // shown.
        zanIcon.setImageResource(post.getPostLikeId()!=null?R.drawable.icon_community_zan_p:R.drawable.icon_community_zan_n);

        ContentJson contentJson = JSON.parseObject(post.getPostContent(), ContentJson.class);

        CharSequence text = null;
        // When highlightTopics returns null the text view is hidden; otherwise the returned text
        // is shown with link movement so highlighted topics respond to taps.
        if ((text = ContentUtils.highlightTopics(contentJson.getContent(), post.getTopicsText())) != null) {
            contentView.setText(text);
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }

        List<String> path = new ArrayList<>();
        if (contentJson.getObject() != null && !contentJson.getObject().isEmpty()) {
            for (UserMedia media : contentJson.getObject()) {
                // Each voice item configures the single header play button, so with several voice
                // items the last one wins.
                if (media.getType() == -3) {// 语音 -3
                    double length = media.getDuration();
                    playButton.setAudioHelper(audioHelper);
                    playButton.setPath(media.getContent());
                    voiceLengthView.setText((int)length+"\"");
                    voiceLengthView.setTag(length);
                    // Width grows 30 px per whole second: a 12.7 s clip shows 12" and is 12 * 30 +
                    // 50 = 410 px wide.
                    voiceLengthView.setWidth((int)length * 30 + 50);
                    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    voiceLayout.setLayoutParams(params);
                    voiceLayout.setVisibility(View.VISIBLE);
                } else {
                    // All other media types are treated as photos and their content used as image
                    // paths.
                    path.add(media.getContent());
                }
            }
        }
        if (path.isEmpty()) {
            photoGrid.setVisibility(View.GONE);
        } else {
            String[] photoPath = path.toArray(new String[path.size()]);
            photoGrid.setAdapter(new AlbumGridAdapter(this,path));
            // The array copy of the paths goes to the click listener, and the list itself to the
            // adapter.
            photoGrid.setOnItemClickListener(new CommentItemClickListener2(this,photoPath));
        }
    }

    void showDeleteDialog(final FeelingComment comment, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        // Not cancelable, so the user must choose; the delete listener gets both the comment and
        // its list position.
        builder.setTitle(R.string.comment_delete_title)
                .setCancelable(false)
                .setMessage(R.string.comment_delete_content)
                .setPositiveButton(R.string.comment_delete_ok, new CommentDeleteClickListener(this, comment, position))
                .setNegativeButton(R.string.comment_delete_cancel, new CommentDismissListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    final void sendComment() {
        newComment = new FeelingComment();
        Map<String, Object> params = new HashMap<>();
        ContentJson contentJson = new ContentJson();
        // A pending voice clip is sent with empty text and then cleared, so the next send carries
        // the typed text again.
        if (pendingMedia != null) {
            contentJson.setContent("");
            contentJson.addObject(pendingMedia);
            pendingMedia = null;
        } else {
            contentJson.setContent(inputField.getText().toString());
        }
        params.put("contentJson", JSON.toJSONString(contentJson));
        params.put("postId", post.getPostId());
        // The reply target is used once and then cleared, and the reply hint with it.
        if (replyTarget != null) {
            params.put("replyToId", replyTarget.getAuthorId());
            newComment.setReplyToName(replyTarget.getAuthorName());
            newComment.setReplyToGender(replyTarget.isGender());
            replyTarget = null;
            inputField.setHint("评论");
        }
        LocationHelper instance = LocationHelper.getInstance();
        // Sent as "latitude,longitude" from the shared LocationHelper values.
        params.put("location", instance.latitude+","+instance.longitude);
        newComment.setContentJson(JSON.toJSONString(contentJson));
        newComment.setAuthorId(currentUser.getObjectId());
        // The gender value is turned into a string first, so a missing value reads as "null" and
        // parses to false.
        newComment.setGender(Boolean.parseBoolean(""+currentUser.get("gender")));
        newComment.setAuthorName(currentUser.get("nickname")+"");
        // The floor number is one past the loaded comment count: with 3 comments loaded this reads
        // "4楼 " followed by the saved school name, or the default when none is saved.
        newComment.setSchool((comments.size() + 1) + "楼 " + PrefsHelper.getString2(this,"school","大神学校"));
        newComment.setGradeTitle(currentUser.getBoolean("gender")?"男同学":"女同学");
        newComment.setGaussianBlur(30);
        // Uses an empty avatar URL when the user has none set.
        newComment.setAvatar(currentUser.get("avatar")==null?"":currentUser.getAVFile("avatar").getUrl());
        CloudHelper.callCloudFunctionInBackground("addComment", params, new CommentAddCallback(this));
    }

    final void loadMoreComments() {
        // Marks the footer as loading so its click handler does not start another load meanwhile.
        footerLoader.setState(LoadingFooter.LoadingState.Loading);
        page++;
        loadComments();
    }

    final void loadComments() {
        Map<String, Object> params = new HashMap<>();
        // The page number sent stays 1; the request is moved forward by endTime instead.
        params.put("pageNo", 1);
        params.put("pageSize", 20);
        params.put("target_Id", post.getPostId());
        // With no comments loaded the current time is used; otherwise the time of the last comment
        // in the list, so each call asks for the 20 before it.
        params.put("endTime", comments==null||comments.isEmpty()?System.currentTimeMillis():comments.get(comments.size()-1).getTime());
        CloudHelper.callCloudFunctionInBackground("getComments",params, new CommentsLoadCallback(this));
    }

    private void loadIntentPost() {
        // Two entry modes: a full post passed in the intent is shown at once, otherwise only an id
        // is passed and the post is fetched.
        if (getIntent().getSerializableExtra("CurrentPost")!=null) {
            post = (FeelingNearByPost) getIntent().getSerializableExtra("CurrentPost");
            bindPost();
            loadComments();
        } else {
            // The list stays invisible while the post is fetched, since the header has nothing to
            // show yet.
            listView.setVisibility(View.INVISIBLE);
            String postId = getIntent().getStringExtra("post_id");
            Map<String, Object> params = new HashMap<>();
            params.put("target_Id", postId);
            CloudHelper.callCloudFunctionInBackground("getPost", params, new PostLoadCallback(this));
        }
    }

    @Override
    public void onEmojiBackspaceClicked(View v) {
        EmojiGridFragment.sendBackspaceKey(inputField);
    }

    @Override
    public void onEmojiClicked(Emoji emoji) {
        EmojiFragment.insertEmoji(inputField, emoji);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean b;
        // While the smiley panel is visible, a back key event hides it and is consumed here,
        // before the activity's own back handling sees it.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            if (smileyPanel != null && smileyPanel.getVisibility() == View.VISIBLE) {
                smileyPanel.setVisibility(View.GONE);
                expressionButton.setImageResource(R.drawable.icon_chat_expression);
                return true;
            }
        }
        b = super.dispatchKeyEvent(event);
        return b;
    }

    private void setupFragments() {
        // commitAllowingStateLoss lets these run even if state has already been saved, at the cost
        // of the change being lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.smiley_frame, EmojiFragment.newInstance()).commitAllowingStateLoss();
        // The activity is passed as the RecordListener, so a finished recording arrives in
        // onRecordFinished.
        getSupportFragmentManager().beginTransaction().replace(R.id.record_frame, RecordFragment.newInstance(this, false)).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // The checks below are separate ifs, not else-ifs; each compares the clicked view id with
        // one control.
        if (v.getId() == backLayout.getId()) onBackPressed();

        if (v.getId() == avatarView.getId()) {
            Intent intent = new Intent(CommentActivity.this, MainPageActivity.class);
            intent.putExtra("id", post.getPostUserId());
            intent.putExtra("nickname", post.getPostUserNickname());
            intent.putExtra("gender", post.isGender());
            intent.putExtra("avatar", post.getPostUserAvatarUrl());
            startActivity(intent);
        }

        if (v.getId() == sendButton.getId()) {
            sendButton.setTextColor(getResources().getColor(R.color.text_color_normal2));
            // Both panels are closed with mode 0, which also leaves voice mode and restores the
            // saved text, so sendComment reads the real input rather than the empty voice-mode
            // field; the keyboard is then hidden.
            switchSmileyPanel(0);
            switchRecordPanel(0);
            DialogUtil.hideKeyboard(inputField);
            if (DialogUtils.checkUserStatus(this)) sendComment();
        }

        if (v.getId() == voiceLayout.getId()) {
            playButton.onClick(v);
        }

        if (v.getId() == expressionButton.getId()) {
            // The current visibility picks the mode: a visible panel (0) is closed and the
            // keyboard shown, a gone one (8) is opened.
            switchSmileyPanel(smileyPanel.getVisibility());
        }

        if (v.getId() == recordButton.getId()) {
            switchRecordPanel(recordPanel.getVisibility());
        }

        if (v.getId() == footerLoader.getView().getId()) {
            if (footerLoader.getState() == LoadingFooter.LoadingState.Idle) {
                loadMoreComments();
            } else if (footerLoader.getState() == LoadingFooter.LoadingState.Error) {
                // Retries the same batch; page is not advanced on a retry.
                loadComments();
            }
        }

        if (v.getId() == commentLayout.getId()){
            sendButton.setVisibility(View.VISIBLE);
            KeyboardUtils.showKeyboard(inputField);
        }

        if (v.getId() == zanLayout.getId()) {
            // Disabled while the like or unlike request is pending to block repeated taps; it is
            // re-enabled here only when the user check fails.
            zanLayout.setEnabled(false);
            if (DialogUtils.checkUserStatus(this)) {
                if (post.getPostLikeId() == null) {
                    AVObject like = new AVObject("Like");
                    like.put("author", AVUser.getCurrentUser());
                    like.put("post", AVObject.createWithoutData("Post", post.getPostId()));
                    // fetchWhenSave makes the save return the server's field values, such as the
                    // new object id, to the callback.
                    like.setFetchWhenSave(true);
                    like.saveInBackground(new PostLikeCallback(this, like));
                } else {
                    // Unliking first fetches the existing Like object by its stored id and hands
                    // it to the callback.
                    new AVQuery<AVObject>("Like").getInBackground(post.getPostLikeId(), new PostUnlikeCallback(this));
                }
            } else {
                zanLayout.setEnabled(true);
            }
        }
        
        if (v.getId() ==  sendMessageLayout.getId()) {
            // A user cannot message their own post; that case only shows a toast.
            if (!post.getPostUserId().equals(AVUser.getCurrentUser().getObjectId())) {
                if (DialogUtils.checkUserStatus(this)) {
                    //onChat
                	Intent intent = new Intent(this,ChatActivity.class);
                	ChatManager manager = new ChatManager(this);
                	intent.putExtra("chat_feeling_contact",
                			manager.getChatComplexFromPost(AVUser.getCurrentUser().getObjectId(), post));
                	startActivity(intent);
                }
            } else {
                Toast.makeText(FeelingApplication.getAppContext(), "自己不能给自己发消息!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 0: hide the panel and show the keyboard, 1: hide the panel, 8: hide the keyboard and show the panel
    void switchSmileyPanel(int visibility) {
        // Mode 8 closes the record panel with mode 1 before opening this one; mode 1 never calls
        // the other switch, so the two methods cannot loop into each other.
        switch (visibility) {
            case 0:
                smileyPanel.setVisibility(View.GONE);
                expressionButton.setImageResource(R.drawable.icon_chat_expression);
                KeyboardUtils.showKeyboard(inputField);
                break;
            case 1:
                smileyPanel.setVisibility(View.GONE);
                expressionButton.setImageResource(R.drawable.icon_chat_expression);
                break;
            case 8:
                KeyboardUtils.hideKeyboard(this);
                switchRecordPanel(1);
                expressionButton.setImageResource(R.drawable.icon_chat_keboard);
                smileyPanel.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    // 0: hide the panel and show the keyboard, 1: hide the panel, 8: hide the keyboard and show the panel
    void switchRecordPanel(int visibility) {
        // Same modes as switchSmileyPanel; in addition, entering and leaving the record panel
        // switches the input field in and out of voice mode.
        switch (visibility) {
            case 0:
                recordPanel.setVisibility(View.GONE);
                recordButton.setImageResource(R.drawable.chat_btn_voice_normal);
                KeyboardUtils.showKeyboard(inputField);
                setVoiceInputMode(false);
                break;
            case 1:
                recordPanel.setVisibility(View.GONE);
                recordButton.setImageResource(R.drawable.chat_btn_voice_normal);
                setVoiceInputMode(false);
                break;
            case 8:
                KeyboardUtils.hideKeyboard(this);
                switchSmileyPanel(1);
                recordButton.setImageResource(R.drawable.icon_chat_keboard);
                recordPanel.setVisibility(View.VISIBLE);
                setVoiceInputMode(true);
                break;
            default:
                break;
        }
    }

    private void setVoiceInputMode(boolean isInVoiceMode) {
        if (isInVoiceMode) {
            // The typed text and the hint are saved and the field is cleared and disabled, so
            // nothing can be typed while recording.
            savedText = inputField.getText().toString();
            inputField.setText(null);
            if (inputField.getHint() != null) savedHint = inputField.getHint().toString();
            inputField.setHint("按住录音，松开发送");
            inputField.setEnabled(false);
        } else {
            // Calling this twice to leave voice mode is harmless: the second call finds savedText
            // null and the field enabled, so it changes nothing.
            if (savedText != null) {
                inputField.setText(savedText);
                savedText = null;
            }
            // The field is disabled only in voice mode, so only leaving it restores the hint.
            if (!inputField.isEnabled()) inputField.setHint(savedHint);
            savedHint = null;
            inputField.setEnabled(true);
        }
    }

    @Override
    public void onRecordFinished(String path, int duration) {
        try {
            // The panel is closed first so the input field leaves voice mode before the upload
            // starts.
            switchRecordPanel(1);
            // If the local file cannot be read this throws before pendingMedia is created, so no
            // voice item is left waiting.
            AVFile audioFile = AVFile.withAbsoluteLocalPath("replay_record.aac", path);
            pendingMedia = new UserMedia();
            // Type -3 is the voice type that bindPost checks for when showing a post.
            pendingMedia.setType(-3);
            pendingMedia.setDuration(duration);
            // The upload callback gets the file so it can continue once the upload finishes.
            audioFile.saveInBackground(new CommentRecordUploadCallback(this, audioFile));
            Toast.makeText(getApplicationContext(), "正在发送语音评论...", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            // The IOException is tagged and reported to the crash reporter rather than shown to
            // the user.
            CrashReport.putUserData(getApplicationContext(), "IOErrorFrom", "CommentActivity.OnRecordSucceed.IOException");
            CrashReport.postCatchedException(e);
        }
    }
}
