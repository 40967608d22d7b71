/*
 * Shows a profile for the user id passed in the "id" extra: a collapsible header, a two-page pager
 * (profile and that user's posts) and a bottom bar whose layout depends on whether the id is the
 * signed-in user. All setup runs only when the base class's currentUser is non-null, and each
 * resume calls the "getBlackboard" cloud function behind a progress dialog. On one's own profile
 * the bar offers profile editing, settings and a header-image upload from camera or chooser. On
 * another's it offers chat, a "feeling" action and a block menu. A RESULT_OK from settings
 * finishes this screen with RESULT_OK too.
 */
package com.dorbeza.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.dorbeza.FeelingApplication;
import com.dorbeza.R;
import com.dorbeza.chat.ChatManager;
import com.dorbeza.chat.ChatManager2;
import com.dorbeza.model.ChatComplex;
import com.dorbeza.net.ImageManager;
import com.dorbeza.provider.FeelingDao;
import com.dorbeza.ui.adapter.SimplePageAdapter;
import com.dorbeza.ui.fragment.CommunityFragment;
import com.dorbeza.ui.fragment.MainPageFragment;
import com.dorbeza.ui.fragment.MyMainPageFragment;
import com.dorbeza.ui.photo.BasePhotoActivity;
import com.dorbeza.util.CloudHelper;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.DialogUtils;
import com.dorbeza.util.PrefsHelper;
import com.dorbeza.util.VerificationUtil;
import com.dorbeza.widget.CircleImageView;
import com.dorbeza.widget.ScrollHelper;
import com.dorbeza.widget.ScrollableLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainPageActivity extends BasePhotoActivity implements View.OnClickListener {
    @Bind(R.id.main_page_indicator)
    PagerSlidingTabStrip mPagerStrip;
    @Bind(R.id.main_page_viewpager)
    ViewPager mViewPager;
    @Bind(R.id.main_page_nickname)
    TextView mNicknameView;
    @Bind(R.id.main_page_feeling_text)
    TextView mFeelingLevel;
    @Bind(R.id.main_page_avatar)
    CircleImageView mAvatarView;
    @Bind(R.id.main_page_bottom_stub)
    ViewStub mBottomStub;
    @Bind(R.id.main_page_settings)
    TextView mSettingsBtn;
    @Bind(R.id.main_page_more)
    ImageView mMoreBtn;
    @Bind(R.id.main_page_scrollable)
    ScrollableLayout mScrollLayout;
    @Bind(R.id.main_page_header_image)
    ImageView mHeaderView;
    @Bind(R.id.main_page_actionbar)
    FrameLayout mActionBarView;
    TextView chatBtn, feelingText;
    LinearLayout editProfileLayout, feelingLayout, chatLayout;
    /**
     * Both "" defaults matter: openChatActivity copies them into a new chat peer, and an empty
     * avatarUrl makes avatar taps do nothing.
     */
    String nickname = "", targetId, avatarUrl = "";
    /**
     * isMe is fixed in getAlbumDirectory. hasChatted false makes openChatActivity mark the chat as
     * a first visit.
     */
    boolean isMe, dataLoaded, hasChatted;
    FeelingDao contactDb;
    /**
     * When no local conversation exists, 0 opens the chat directly and any other value fetches a
     * conversation first.
     */
    int convsFeeling;
    ProgressDialog loadingDialog;
    List<Fragment> pages;
    String photoUrl;
    /**
     * Passed as the photo blur for other users' avatars (0 is used for one's own) and as
     * gaussian_blur to ChatActivity.
     */
    int blurRadius = 50;
    /**
     * Set to false in createImageFile and again when the edit-profile request returns.
     */
    boolean needRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main_page_new);
        ButterKnife.bind(this);
        // Views are bound first because both setup methods use them. Without a user nothing is set
        // up, and onResume makes the same check.
        if (null != currentUser) {
            getAlbumDirectory();
            createImageFile();
        }
    }

    /**
     * isMe calls equals on the current user's id, so a missing "id" extra gives false and the page
     * opens as another user's profile.
     */
    private void getAlbumDirectory() {
        contactDb = new FeelingDao(FeelingApplication.getAppContext());

        targetId = getIntent().getStringExtra("id");
        isMe = currentUser.getObjectId().equals(targetId);
    }

    /**
     * Builds the pager first, then inflates the bottom bar chosen by isMe. A ViewStub can be
     * inflated only once, so this must run once per activity.
     */
    private void createImageFile() {
        createPhotoFile();

        mBottomStub.setLayoutResource(isMe ? R.layout.view_main_page_bottom_me : R.layout.view_maim_page_bottom);
        View bottomBar = mBottomStub.inflate();
        if (isMe) {
            mAvatarView.setBorderWidth(0);
            mAvatarView.setBorderExtra(0);
            mAvatarView.setBorderFrontProgress(0);
            mAvatarView.setBorderFrontColor(getResources().getColor(R.color.transparent));
            mAvatarView.setBorderColor(getResources().getColor(R.color.transparent));
            editProfileLayout = (LinearLayout) ButterKnife.findById(bottomBar, R.id.main_page_edit_profile);
            editProfileLayout.setOnClickListener(this);
            mSettingsBtn.setOnClickListener(this);
            mHeaderView.setOnClickListener(this);
            mMoreBtn.setVisibility(View.GONE);
            mFeelingLevel.setVisibility(View.GONE);
            // The cached header URL is stored per user under "myPhoto" plus the object id. The
            // empty default skips loading.
            photoUrl = PrefsHelper.getString2(this, "myPhoto" + currentUser.getObjectId(), "");
            if (!TextUtils.isEmpty(photoUrl)) {
                ImageManager.load(photoUrl, new HeaderImageLoadCallback(this));
            }
        } else {
            // These views live in the inflated bottom bar, so they are looked up there rather than
            // bound by the binder, and they exist only on another user's profile.
            feelingText = (TextView) ButterKnife.findById(bottomBar, R.id.main_page_feeling);
            feelingLayout = (LinearLayout) ButterKnife.findById(bottomBar, R.id.main_page_feeling_layout);
            chatLayout = (LinearLayout) ButterKnife.findById(bottomBar, R.id.main_page_chat_layout);
            chatBtn = (TextView) ButterKnife.findById(bottomBar, R.id.main_page_chat_btn);
            feelingLayout.setOnClickListener(this);
            chatLayout.setOnClickListener(this);
            mMoreBtn.setOnClickListener(this);
            mSettingsBtn.setVisibility(View.GONE);
            mMoreBtn.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.main_page_top_back).setOnClickListener(this);
        mAvatarView.setOnClickListener(this);

        Intent t = getIntent();
        mNicknameView.setText(t.getStringExtra("nickname"));

        // A default avatar is shown until profile data arrives.
        Drawable defaultColorDrawable = getResources().getDrawable(R.drawable.ic_default_user);
        mAvatarView.setImageDrawable(defaultColorDrawable);

        needRefresh = false;
    }

    /**
     * Page 0 is the profile fragment for isMe and page 1 is the posts list for targetId with type
     * 0.
     */
    private void createPhotoFile() {
        pages = new ArrayList<>();
        Fragment fragment;

        Bundle args = new Bundle();
        args.putString("title", getString(isMe ? R.string.main_page_me_profile : R.string.main_page_other_profile));

        if (isMe) {
            fragment = new MyMainPageFragment();
        } else {
            fragment = new MainPageFragment();
        }
        fragment.setArguments(args);
        pages.add(fragment);

        fragment = new CommunityFragment();
        args = new Bundle();
        args.putString("title", getString(isMe ? R.string.main_page_me_posts : R.string.main_page_other_posts));
        args.putString("targetId", targetId);
        args.putInt("type", 0);
        fragment.setArguments(args);
        pages.add(fragment);

        mViewPager.setAdapter(new SimplePageAdapter(getSupportFragmentManager(), pages));

        // Page 0 is cast to ScrollHelper.ViewProvider, so both profile fragment classes must
        // implement it or this throws ClassCastException.
        mScrollLayout.getHelper().setViewProvider((ScrollHelper.ViewProvider) pages.get(0));
        mScrollLayout.setStickHeight(DialogUtil.dpToPx(48.0F));
        mScrollLayout.setOnScrollTopListener(new ScrollColorListener(this));
        // setViewPager makes the strip the pager's page-change listener, so outside listeners go
        // through the strip instead.
        mPagerStrip.setViewPager(mViewPager);
        mPagerStrip.setOnPageChangeListener(new PageSelectedListener(this));
    }

    /**
     * Profile data is reloaded on every resume when a user exists, and analytics resume in every
     * case.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (null != currentUser) {
            scanSavedPhoto();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog from scanSavedPhoto may still be showing, for up to 15 seconds, if the cloud
        // call has not answered.
        DialogUtil.dismissSafely(loadingDialog);
        super.onDestroy();
    }

    /**
     * The dialog cannot be cancelled by the user and is dismissed after 15000 ms at the latest.
     * The target id is sent as "target_Id" and the reply goes to UserDataCallback.
     */
    private void scanSavedPhoto() {
        loadingDialog = DialogUtil.showProgressDialog(activityContext, "加载中", false);
        loadingDialog.setCancelable(false);
        Map<String, Object> params = new HashMap<>();
        params.put("target_Id", targetId);
        DialogUtil.dismissDelayed(loadingDialog, 15000);
        CloudHelper.callCloudFunctionInBackground("getBlackboard", params, new UserDataCallback(this));
    }

    /**
     * Shows a one-item menu handled by HeaderMenuListener. It is opened by the more button, which
     * is wired only on another user's profile.
     */
    protected void showReLoginDialog() {
        new AlertDialog.Builder(MainPageActivity.this).setTitle(R.string.post_ways)
                .setItems(new String[]{"拉黑"}, new HeaderMenuListener(this))
                .show();
    }

    /**
     * A non-cancelable confirmation: the positive button goes to BlockUserClickListener and the
     * negative to CancelDialogListener.
     */
    final void takeCapturedPhotoPath() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.main_page_block_title)
                .setCancelable(false)
                .setMessage(R.string.main_page_block_content)
                .setPositiveButton(R.string.main_page_block_ok,
                        new BlockUserClickListener(this))
                .setNegativeButton(R.string.main_page_block_cancel,
                        new CancelDialogListener(this));
        alertDialog.create().show();
    }

    /**
     * Only views given this listener arrive here. Back and avatar are always wired; edit profile,
     * settings and header only for isMe; chat, feeling and more only otherwise. Chat and feeling
     * first pass DialogUtils.checkUserStatus.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.main_page_top_back:
                finish();
                break;
            case R.id.main_page_settings:
                startActivityForResult(new Intent(this, SettingActivity.class), 1);
                break;
            case R.id.main_page_chat_layout:
                if (DialogUtils.checkUserStatus(activityContext)) {
                    startChat();
                }
                break;
            case R.id.main_page_feeling_layout:
                if (DialogUtils.checkUserStatus(activityContext)) {
                    showFeelingDialog();
                }
                break;
            case R.id.main_page_edit_profile:
                startActivityForResult(new Intent(this, MeActivity.class), 2);
                break;
            case R.id.main_page_header_image:
                pickAvatar();
                break;
            // A tap does nothing until avatarUrl is set. The viewer gets blur 0 for one's own
            // photo and 50 for others, and editing is disabled.
            case R.id.main_page_avatar:
                Intent intent = new Intent(MainPageActivity.this, PhotoActivity.class);
                String photoUrl = avatarUrl;
                if (!TextUtils.isEmpty(avatarUrl)) {
                    intent.putExtra("intent_photo_url", photoUrl)
                            .putExtra("intent_photo_type", 2)
                            .putExtra("intent_photo_blur", isMe ? 0 : blurRadius)
                            .putExtra("intent_photo_editable", false);
                    startActivity(intent);
                }
                break;
            case R.id.main_page_more:
                showReLoginDialog();
                break;
        }
    }

    /**
     * If a camera capture intent can be resolved, the user picks camera or gallery through
     * PhotoSourceListener. Otherwise the chooser opens directly with request code 1990.
     */
    protected void pickAvatar() {
        boolean isIntentSafe = isIntentAvailable(
                this, MediaStore.ACTION_IMAGE_CAPTURE);
        if (isIntentSafe) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.photo_wall_add_img_title)
                    .setItems(new String[]{
                            getString(R.string.photo_wall_capture),
                            getString(R.string.photo_wall_galley)}, new PhotoSourceListener(this))
                    .show();
        } else {
            startPhotoChooser(1990);
        }
    }

    @Override
    protected void onPhotoPicked(Intent data) {
        super.onPhotoPicked(data);
        Bundle extras = data.getExtras();
        // The picked bitmap comes from the "data" extra, and a null bitmap skips the upload.
        Bitmap bitmap = (Bitmap) extras.get("data");
        if (null != bitmap) {
            uploadAvatar(bitmap);
        }
    }

    @Override
    protected void onPhotoChooserResult(Intent data) {
        super.onPhotoChooserResult(data);
        if (null != data && null != data.getExtras()) {
            Bundle bundle = data.getExtras();
            ArrayList<String> photos = bundle.getStringArrayList("photos");
            // Only the first chosen path is uploaded, and a null or empty list uploads nothing.
            if (null != photos && !photos.isEmpty()) {
                uploadPhoto(photos.get(0));
            }
        }
    }

    private void uploadPhoto(String path) {
        // 弹出保存对话框
        ProgressDialog d = DialogUtil.showProgressDialog(
                this,
                R.string.photo_wall_upload_process,
                false);
        // The progress dialog is handed to the task along with the path.
        new UploadAvatarFileTask(this, path, d).execute();
    }

    private void uploadAvatar(Bitmap bitmap) {
        // 弹出保存对话框
        ProgressDialog d = DialogUtil.showProgressDialog(
                this,
                R.string.my_info_avatar_upload_process,
                false);
        new UploadBitmapTask(this, bitmap, d).execute();
    }

    /**
     * There are three cases. With a local conversation, its feeling is updated and the chat opens.
     * Without one and a nonzero convsFeeling, a conversation is fetched and
     * ConversationCreatedCallback2 takes over. Without one and convsFeeling 0, the chat opens
     * directly.
     */
    private void startChat() {
        if (contactDb.hasConv(currentUser.getObjectId(), targetId)) {
            contactDb.getConv(currentUser.getObjectId(), targetId).setConvsFeeling(convsFeeling);
            openChatActivity();
        } else if (0 != convsFeeling) {
            ChatManager2.getInstance().fetchConversation(targetId, new ConversationCreatedCallback2(this));
        } else {
            openChatActivity();
        }
    }

    /**
     * When the stored peer has no user id, it is filled from this page's targetId, nickname and
     * avatarUrl. isFirstTime is added only while hasChatted is false.
     */
    final void openChatActivity() {
        Intent t = new Intent(this, ChatActivity.class);
        ChatComplex complex = new ChatManager(getBaseContext()).getChatComplex(currentUser.getObjectId(), targetId);
        if (complex.getFeelingUser().getUserId() == null) {
            complex.getFeelingUser().setUserId(targetId);
            complex.getFeelingUser().setNickname(nickname);
            complex.getFeelingUser().setAvatar(avatarUrl);
        }
        if (!hasChatted) {
            t.putExtra("isFirstTime", true);
        }
        t.putExtra("chat_feeling_contact", complex);
        t.putExtra("gaussian_blur", blurRadius);
        startActivity(t);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is settings: its OK is passed on to this screen's caller before finishing. Code 2
        // is edit profile and resets needRefresh whatever the result. Code 3 hands the data to
        // VerificationUtil.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            this.finish();
        } else if (requestCode == 2) {// 修改资料请求码
            needRefresh = false;
        } else if (requestCode == 3) {
            VerificationUtil.submitVerification(this, data);
        }
    }

    /**
     * A non-cancelable dialog: the positive button goes to RefreshProfileListener and the negative
     * to MainPageDismissListener.
     */
    private void showFeelingDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.main_page_feeling_title)
                .setCancelable(false)
                .setMessage(R.string.main_page_feeling_content)
                .setPositiveButton(R.string.main_page_feeling_ok,
                        new RefreshProfileListener(this))
                .setNegativeButton(R.string.main_page_feeling_cancel,
                        new MainPageDismissListener(this));
        alertDialog.create().show();
    }

    /**
     * Sends the target id as "target_Id" to the "click_Feeling" cloud function, with the reply
     * going to FeelingResultCallback.
     */
    final void sendFeeling() {
        Map<String, Object> params = new HashMap<>();
        params.put("target_Id", targetId);
        CloudHelper.callCloudFunctionInBackground("click_Feeling", params, new FeelingResultCallback(this));
    }

    /**
     * Gives the feeling button its pressed look and disables both the layout and the text so it
     * cannot be sent again. feelingText and feelingLayout exist only on another user's profile, so
     * this must not run when isMe.
     */
    final void markFeelingDone() {
        feelingText.setTextColor(getResources().getColor(R.color.main_page_feeling_color));
        Drawable img = getResources().getDrawable(R.drawable.icon_hishomepage_feeling_p);
        feelingText.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
        feelingLayout.setEnabled(false);
        feelingText.setEnabled(false);
    }

    /**
     * A non-cancelable dialog whose message includes nickname, so that should be loaded first. Its
     * only button goes to RestartProfileListener.
     */
    final void showFeelingSuccess() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View v = getLayoutInflater().inflate(R.layout.feeling_alert, null);
        TextView textView = (TextView) v.findViewById(R.id.feeling_alert_text);
        textView.setText("你和" + nickname + "已相互feeling！！！duang~duang~duang~");
        dialog.setView(v);
        dialog.setCancelable(false);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
                new RestartProfileListener(this));
        dialog.show();
    }
}
