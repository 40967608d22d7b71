/*
 * Composes a post from text, up to nine photos and one voice recording, and publishes it through
 * the addPost cloud function. Tapping the action bar checks the input, then uploadPostImages
 * resets postData with the text and maps each selected photo path through NewPostImageFunction on
 * an io thread, delivering results to NewPostTaskCallback on the main thread.
 * uploadMediaAndSendPost saves the recording and pendingFiles as AVFiles, each with its own
 * NewPostUploadCallback. buildPostObject appends media entries to postData, and sendPost extracts
 * #topic# tags and calls the cloud function. selectedPhotos, pendingFiles, recordPath, postData
 * and uploadCount are shared state; postData must be built with index -1 before any media entry is
 * added.
 */
package com.dorbeza.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.FaceDetector;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVGeoPoint;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.dorbeza.FeelingApplication;
import com.dorbeza.R;
import com.dorbeza.chat.AudioPlayer;
import com.dorbeza.chat.PlayButton;
import com.dorbeza.a.Emoji;
import com.dorbeza.ui.adapter.ThumbnailAdapter;
import com.dorbeza.ui.fragment.EmojiFragment;
import com.dorbeza.ui.fragment.EmojiGridFragment;
import com.dorbeza.ui.fragment.RecordFragment;
import com.dorbeza.ui.photo.BasePhotoActivity;
import com.dorbeza.util.CloudHelper;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.ImageUtils2;
import com.dorbeza.util.KeyboardUtils;
import com.dorbeza.util.LocationHelper;
import com.dorbeza.util.VerificationUtil;
import com.dorbeza.widget.MyGridView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own click listener, emoji panel listener and record listener, so the fragments and
 * views created in initViews call back into this activity.
 */
public class NewPostActivity extends BasePhotoActivity implements View.OnClickListener, EmojiGridFragment.OnEmojiBackspaceClickedListener, EmojiGridFragment.OnEmojiClickedListener, RecordFragment.RecordListener {
    private LinearLayout backLayout;
    private TextView titleText;
    LinearLayout actionLayout;
    EditText inputEdit;
    private LinearLayout voicePlayLayout;
    private PlayButton voicePlayButton;
    private TextView voiceLengthText;

    private MyGridView photoWall;
    private ImageView emojiButton;
    private ImageView topicButton;
    private ImageView voiceButton;
    private ImageView cameraButton;
    private ImageView galleryButton;

    FrameLayout smileyPanel;
    FrameLayout recordPanel;
    List<String> selectedPhotos;
    ThumbnailAdapter photoAdapter;
    ProgressDialog progressDialog;
    /**
     * Matches a '#', one or more non-'#' characters, then a closing '#'; in "hi #cats# and #dogs#"
     * it finds "#cats#" and "#dogs#", while "##" matches nothing.
     */
    final Pattern topicPattern = Pattern.compile("(#[^#]+#)");
    /**
     * Stays null until onRecordFinished; null means no audio is uploaded and counts as empty in
     * the publish check.
     */
    String recordPath = null;
    /**
     * Set in uploadMediaAndSendPost to the number of files whose saves are started.
     */
    int uploadCount = 0;
    /**
     * Created by buildPostObject with index -1 and serialized into the postContent parameter by
     * sendPost.
     */
    private JSONObject postData;

    /**
     * Entries drawn over detected faces in decodeAndMaskFaces; one is picked uniformly with
     * nextInt(emojiList.length) for each face.
     */
    String[] emojiList = {"\uD83D\uDC36", "\uD83D\uDC3A", "\uD83D\uDC31", "\uD83D\uDC2D", "\uD83D\uDC39", "\uD83D\uDC30", 
        "\uD83D\uDC38", "\uD83D\uDC2F", "\uD83D\uDC28", "\uD83D\uDC3B", "\uD83D\uDC37", "\uD83D\uDC2E", 
        "\uD83D\uDC35", "\uD83D\uDC3C", "\uD83D\uDE48", "\uD83D\uDE49", "\uD83D\uDE4A", "\uD83D\uDE04", 
        "\uD83D\uDE03", "\uD83D\uDE00", "\uD83D\uDE0A", "\uD83D\uDE09", "\uD83D\uDE0D", "\uD83D\uDE18", 
        "\uD83D\uDE1A", "\uD83D\uDE17", "\uD83D\uDE19", "\uD83D\uDE1C", "\uD83D\uDE1D", "\uD83D\uDE1B", 
        "\uD83D\uDE33", "\uD83D\uDE01", "\uD83D\uDE14", "\uD83D\uDE0C", "\uD83D\uDE12", "\uD83D\uDE1E", 
        "\uD83D\uDE23", "\uD83D\uDE22", "\uD83D\uDE02", "\uD83D\uDE2D", "\uD83D\uDE2A", "\uD83D\uDE25", 
        "\uD83D\uDE30", "\uD83D\uDE05", "\uD83D\uDE13", "\uD83D\uDE29", "\uD83D\uDE2B", "\uD83D\uDE28", 
        "\uD83D\uDE31", "\uD83D\uDE20", "\uD83D\uDE21", "\uD83D\uDE24", "\uD83D\uDE16", "\uD83D\uDE06", 
        "\uD83D\uDE0B", "\uD83D\uDE37", "\uD83D\uDE0E", "\uD83D\uDE34", "\uD83D\uDE35", "\uD83D\uDE32", 
        "\uD83D\uDE1F", "\uD83D\uDE26", "\uD83D\uDE27", "\uD83D\uDE08", "\uD83D\uDC7F", "\uD83D\uDE2E", 
        "\uD83D\uDE2C", "\uD83D\uDE10", "\uD83D\uDE15", "\uD83D\uDE2F", "\uD83D\uDE36", "\uD83D\uDE07", 
        "\uD83D\uDE0F", "\uD83D\uDE11", "\uD83D\uDE3A", "\uD83D\uDE38", "\uD83D\uDE3B", "\uD83D\uDE3D", 
        "\uD83D\uDE3C", "\uD83D\uDE40", "\uD83D\uDE3F"};

    String postType = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_post);
        // initViews must run first because initData uses photoWall and inputEdit, which would
        // still be null otherwise.
        initViews();
        initData();
        // Starts a location request so that sendPost can read the helper's latitude and longitude
        // later.
        LocationHelper.getInstance().requestLocation(null);
        loadPostImgMask();
    }

    private void loadPostImgMask() {
        // Looks up Config objects whose key is "postImgMask" in the background; the result goes to
        // NewPostFindCallback.
        AVQuery<AVObject> query = new AVQuery<AVObject>("Config");
        query.whereEqualTo("key", "postImgMask");
        query.findInBackground(new NewPostFindCallback(this));
    }

    public boolean isLargeFace(Rect rect) {
        // A face counts as large when its box covers at least 2500 pixels: eyeDistance 25 gives a
        // 50×50 box of exactly 2500 and passes, eyeDistance 24 gives 48×48 = 2304 and fails.
        return rect.width() * rect.height() >= 50 * 50;
    }

    public Bitmap decodeAndMaskFaces(String photoPath) {
        // Copies the decoded file into a mutable RGB_565 bitmap, the format FaceDetector reads and
        // a Canvas can draw into.
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath).copy(Bitmap.Config.RGB_565, true);
        int faceWidth = bitmap.getWidth();
        int faceHeight = bitmap.getHeight();
        // An odd side is stretched by one pixel instead of cropped, so a 1001×750 photo becomes
        // 1002×750; faceWidth and faceHeight track the new size so the detector matches the
        // bitmap.
        if (faceWidth % 2 == 1) {
            faceWidth += 1;
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() + 1, bitmap.getHeight(), false);
        }
        if (faceHeight % 2 == 1) {
            faceHeight += 1;
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight() + 1, false);
        }
        // 脸部识别需要输入图片宽高为偶数
        FaceDetector faceDetector = new FaceDetector(faceWidth, faceHeight, 5);
        // 保存人脸的数组
        FaceDetector.Face[] faceArray = new FaceDetector.Face[5];
        // Finds at most 5 faces; only the first numberOfFace slots of faceArray are filled.
        int numberOfFace = faceDetector.findFaces(bitmap, faceArray);
        // 遍历所有Face
        for (int j = 0; j < numberOfFace; j++) {
            // 获得每个人脸的信息，根据信息决定是否打码
            FaceDetector.Face face = faceArray[j];

            // 人脸中心
            PointF midPoint = new PointF();

            // 眼睛距离
            float eyeDistance = face.eyesDistance();

            // 获得人脸中心点
            face.getMidPoint(midPoint);

            // 拿到人脸的位置大小信息
            Rect rect = new Rect((int) (midPoint.x - (int) eyeDistance),
                    (int) (midPoint.y - (int) eyeDistance),
                    (int) (midPoint.x + (int) eyeDistance),
                    (int) (midPoint.y + (int) eyeDistance));

            // The box is a square of side 2×eyeDistance around the midpoint; midpoint (200,300)
            // with eyeDistance 30 gives (170,270,230,330).
            if (isLargeFace(rect)) {
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(3);

                // 重设字体大小
                paint.setTextSize(eyeDistance * 2);

                // 设置字体样式加粗
                paint.setTypeface(Typeface.DEFAULT_BOLD);

                // 设置字体颜色
                paint.setColor(Color.BLACK);
                paint.setTextAlign(Paint.Align.CENTER);

                // 在图片上添加emoji
                int randomIndex = new Random().nextInt(emojiList.length);
                // With eyeDistance 30, text size is 60 and the baseline sits at y = 330, the box's
                // bottom edge, so the centered glyph rises over the face region.
                canvas.drawText(emojiList[randomIndex], midPoint.x, midPoint.y + eyeDistance, paint);
            }
            else {
                com.orhanobut.logger.Logger.d("无效人脸...");
            }


        }
        Log.i("NewPostActivity", "保存完毕");
        // The returned bitmap can be one pixel wider or taller than the file because of the
        // even-size padding.
        return bitmap;
    }



    /**
     * 初始化数据
     */
    private void initData() {
        // Existing list and adapter are kept; the adapter wraps the same list object, so later
        // clear and addAll on selectedPhotos show after notifyDataSetChanged.
        if (selectedPhotos == null) selectedPhotos = new ArrayList<String>();
        if (photoAdapter == null) {
            photoAdapter = new ThumbnailAdapter(selectedPhotos);
        }
        photoWall.setAdapter(photoAdapter);

        Intent intent = getIntent();
        if (intent != null) {
            // choosePhoto and takePhoto are checked independently, so an intent carrying both
            // opens the chooser and the camera; content prefills the text box.
            if (intent.getBooleanExtra("choosePhoto", false)) {
                openPhotoChooser();
            }
            if (intent.getBooleanExtra("takePhoto", false)) {
                startCameraCapture(1024);
            }
            if (intent.getStringExtra("content") != null) {
                inputEdit.setText(intent.getStringExtra("content"));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and is ended in onPause, so every resume is paired with a
        // pause.
        com.umeng.analytics.MobclickAgent.onPageStart("NewPostActivity");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("NewPostActivity");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.actionbar_back_layout);
        titleText = (TextView) findViewById(R.id.actionbar_title);
        actionLayout = (LinearLayout) findViewById(R.id.actionbar_action_layout);
        inputEdit = (EditText) findViewById(R.id.new_post_input);
        voicePlayLayout = (LinearLayout) findViewById(R.id.voice_play_layout);
        // The playback row stays hidden until onRecordFinished shows it.
        voicePlayLayout.setVisibility(View.GONE);
        voicePlayLayout.setOnClickListener(this);

        voicePlayButton = (PlayButton) findViewById(R.id.voice_icon);
        voicePlayButton.setIsNewPost(true);
        // Playback goes through the shared AudioPlayer instance, with the button flagged for the
        // new-post screen.
        voicePlayButton.setAudioHelper(AudioPlayer.getInstance());

        voiceLengthText = (TextView) findViewById(R.id.voice_length);

        photoWall = (MyGridView) findViewById(R.id.new_post_photo_wall);

        emojiButton = (ImageView) findViewById(R.id.emoji_btn);
        topicButton = (ImageView) findViewById(R.id.topic_btn);
        voiceButton = (ImageView) findViewById(R.id.voice_btn);
        cameraButton = (ImageView) findViewById(R.id.camera_btn);
        galleryButton = (ImageView) findViewById(R.id.gallery_btn);

        backLayout.setOnClickListener(this);
        actionLayout.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        topicButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);

        smileyPanel = (FrameLayout) findViewById(R.id.smiley_panel);
        recordPanel = (FrameLayout) findViewById(R.id.record_panel);

        // The text watcher runs on every edit of inputEdit; the touch listener handles taps on the
        // field.
        inputEdit.setOnTouchListener(new NewPostTouchListener(this));
        inputEdit.addTextChangedListener(new TopicHighlightWatcher(this));

        // 插入emoji
        getSupportFragmentManager().beginTransaction().replace(R.id.smiley_panel, EmojiFragment.newInstance()).commit();

        // 录音
        getSupportFragmentManager().beginTransaction().replace(R.id.record_panel, RecordFragment.newInstance(this)).commit();

        // 照片
        photoWall.setOnItemClickListener(new NewPostItemClickListener(this));

        // The action bar acts as the publish button and is enabled here; uploadPostImages disables
        // it while posting.
        titleText.setText("发布");
        actionLayout.setVisibility(View.VISIBLE);
        actionLayout.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open panel first, passing 1 so the keyboard is not shown; only with both
        // panels hidden does the activity finish.
        if (smileyPanel.getVisibility() == View.VISIBLE) {
            switchSmileyPanel(1);
        } else if (recordPanel.getVisibility() == View.VISIBLE) {
            switchRecordPanel(1);
        } else {
            super.onBackPressed();
        }
    }

    // state 为面板当前可见性；1 表示只收起面板而不弹出键盘
    void switchSmileyPanel(int state) {
        // Callers pass the panel's current visibility: VISIBLE closes it and shows the keyboard,
        // GONE opens it, 1 only closes it. INVISIBLE falls to default and does nothing.
        switch (state) {
            case View.VISIBLE:
                smileyPanel.setVisibility(View.GONE);
                emojiButton.setImageResource(R.drawable.ic_post_exp);
                KeyboardUtils.showKeyboard(inputEdit);
                break;

            case 1:
                smileyPanel.setVisibility(View.GONE);
                emojiButton.setImageResource(R.drawable.ic_post_exp);
                break;

            case View.GONE:
                KeyboardUtils.hideKeyboard(this);
                // Opening the emoji panel closes the record panel with state 1, which does not
                // recurse back, so only one panel shows at a time.
                switchRecordPanel(1);
                emojiButton.setImageResource(R.drawable.ic_post_keyboard);
                smileyPanel.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    // state 为面板当前可见性；1 表示只收起面板而不弹出键盘
    final void switchRecordPanel(int state) {
        switch (state) {
            case View.VISIBLE:
                recordPanel.setVisibility(View.GONE);
                voiceButton.setImageResource(R.drawable.ic_post_voice);
                KeyboardUtils.showKeyboard(inputEdit);
                break;

            case 1:
                recordPanel.setVisibility(View.GONE);
                voiceButton.setImageResource(R.drawable.ic_post_voice);
                break;

            case View.GONE:
                KeyboardUtils.hideKeyboard(this);
                // Mirrors the emoji panel: opening this panel closes the emoji panel with state 1.
                switchSmileyPanel(1);
                voiceButton.setImageResource(R.drawable.ic_post_keyboard);
                recordPanel.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    private void openTopicPicker() {
        Intent intent = new Intent(activityContext, TopicPickerActivity.class);
        intent.putExtra("type", "new");
        // Request code 1; onActivityResult inserts the returned topicTitle at the cursor.
        startActivityForResult(intent, 1);
    }

    private void uploadPostImages() {
        // Rejects more than nine photos before any upload starts.
        if (selectedPhotos.size() > 9) {
            DialogUtil.showToast("图片超过限制!最初多上传9张图片");
            return;
        }
        // Disabling the action bar stops a second tap from starting another publish while this one
        // runs.
        actionLayout.setEnabled(false);
        progressDialog = DialogUtil.showProgressDialog(this, R.string.post_process, false);
        progressDialog.show();
        com.orhanobut.logger.Logger.d("dialog show ");
        // The dialog is handed to DialogUtil.dismissDelayed with 50000 ms.
        DialogUtil.dismissDelayed(progressDialog, 50000);
        // Resets postData to just the text so media entries appended later start from a fresh
        // object.
        buildPostObject(null, -1);
        // Each path is mapped on an io thread and the results are delivered on the main thread,
        // where views and fields can be touched.
        rx.Observable
                .from(selectedPhotos).map(new NewPostImageFunction(this))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NewPostTaskCallback(this));
    }

    final void sendPost() {
        String content = inputEdit.getText().toString();
        LocationHelper locationHelper = LocationHelper.getInstance();

        // Uses whatever coordinates the location helper holds at send time.
        AVGeoPoint geoPoint = new AVGeoPoint(locationHelper.latitude, locationHelper.longitude);

        Matcher matcher = topicPattern.matcher(content);
        List<String> tagsList = null;

        // Tags are stripped of '#' and de-duplicated in order of first appearance: "#a# x #b# #a#"
        // gives ["a","b"].
        while (matcher.find()) {
            // 如果列表为空，则初始化列表
            if (tagsList == null) tagsList = new ArrayList<String>();
            MatchResult result = matcher.toMatchResult();
            String tag = result.group(0).replace("#", "");
            if (!tagsList.contains(tag)) {
                tagsList.add(tag);
            }
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("postContent", postData.toString());
        // With no tags the parameter is an empty array rather than null.
        String[] tagsArr = new String[tagsList != null ? tagsList.size() : 0];
        if (tagsList != null) {
            tagsList.toArray(tagsArr);
        }
        params.put("topicTitles", tagsArr);
        // Location is sent as a "latitude,longitude" string.
        params.put("location", geoPoint.getLatitude() + "," + geoPoint.getLongitude());

        CloudHelper.callCloudFunctionInBackground("addPost", params, new NewPostPublishCallback(this));
    }

    final void uploadMediaAndSendPost() throws FileNotFoundException {
        List<AVFile> uploadFile = new LinkedList<AVFile>();
        // The recording, when present, is first in the list and gets position 0.
        if (recordPath != null) {
            uploadFile.add(AVFile.withAbsoluteLocalPath("post_record.aac", recordPath));
        }
        if (selectedPhotos.size() != 0) {
            // Photo files are taken only when photos are selected; pendingFiles is emptied after
            // copying so the same files are not added again on the next call.
            uploadFile.addAll(pendingFiles);
            pendingFiles.clear();
        }
        com.orhanobut.logger.Logger.d("test  uploadMediasAndSendPost  size : " + uploadFile.size());
        uploadCount = uploadFile.size();
        // With nothing to upload the post is sent at once; otherwise each file is saved with a
        // callback holding the file and its position.
        if(uploadCount == 0){
            sendPost();
        }else {
            for (int i = 0; i < uploadFile.size(); i++) {
                AVFile avFile = uploadFile.get(i);
                avFile.saveInBackground(new NewPostUploadCallback(this, avFile, i));
            }
        }
    }

    /**
     * AVFiles waiting for upload; uploadMediaAndSendPost moves them into its upload list and
     * empties this one.
     */
    List<AVFile> pendingFiles = new LinkedList<AVFile>();

    /**
     * index chooses the action: -1 starts postData with the text, -2 appends an image entry, -3
     * appends the audio entry; other values do nothing. Two images give object entries with index
     * 0 and 1.
     */
    void buildPostObject(AVFile uploaded, int index) {
        try {
            JSONArray array = new JSONArray();
            switch (index) {
                case -1:
                    postData = new JSONObject();
                    postData.put("content", (Object) inputEdit.getText().toString());
                    break;
                case -2:
                    // postData.get throws JSONException when "object" is absent, leaving the new
                    // empty array in place for the first entry.
                    try {
                        array = (JSONArray) postData.get("object");
                    } catch (JSONException ignore) {
                    }
                    JSONObject obj = new JSONObject();
                    obj.put("type", -2);
                    obj.put("content", (Object) uploaded.getUrl());
                    obj.put("index", array.length());
                    array.put(obj);
                    postData.put("object", array);
                    break;
                case -3:
                    try {
                        array = (JSONArray) postData.get("object");
                    } catch (JSONException ignore) {
                    }
                    JSONObject audio = new JSONObject();
                    audio.put("type", -3);
                    // Duration comes from the tag set in onRecordFinished; the audio entry always
                    // has index 0.
                    audio.put("duration", voiceLengthText.getTag());
                    audio.put("content", (Object) uploaded.getUrl());
                    audio.put("index", 0);
                    array.put(audio);
                    postData.put("object", array);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first pass reads only the dimensions, which calculateInSampleSize uses to pick a
     * power-of-two reduction toward 600×600; RGB_565 uses 2 bytes per pixel instead of 4.
     */
    Bitmap decodeScaledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Calculate inSampleSize
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = ImageUtils2.calculateInSampleSize(options, 600, 600);
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Round-trips through JPEG at quality 90 and decodes again; dimensions stay the same.
     */
    Bitmap compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        return BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
    }

    protected void showPhotoEditDialog(final int position) {
        // Two options, large view and delete, both handled by NewPostImageDialogListener with the
        // tapped position.
        new AlertDialog.Builder(this)
                .setTitle(R.string.photo_wall_edit_img_title)
                .setItems(new String[]{getString(R.string.photo_wall_edit_img_big_pic), getString(R.string.photo_wall_edit_img_delete)},
                        new NewPostImageDialogListener(this, position + 0)).show();
    }

    private void openPhotoChooser() {
        Intent intent = new Intent(this, PhotoChooseActivity.class);
        // Passes the current count so the chooser knows how many are already picked; request code
        // 0.
        intent.putExtra("selectedNum", selectedPhotos.size());
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chooser result replaces the whole selection; more than nine shows a toast and keeps
        // the old list, and a null or empty result changes nothing.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            ArrayList<String> selectedPhotosList = data.getExtras().getStringArrayList("photos");
            if (selectedPhotosList != null && !selectedPhotosList.isEmpty()) {
                if (selectedPhotosList.size() > 9) {
                    DialogUtil.showToast("图片超过限制!最初多上传9张图片");
                    return;
                }
                selectedPhotos.clear();
                selectedPhotos.addAll(selectedPhotosList);
                photoAdapter.notifyDataSetChanged();
            }
        }

        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The returned topic text is inserted at the selection start, not appended.
            String topicTitle = data.getStringExtra("topicTitle");
            int currentPosition = inputEdit.getSelectionStart();

            Editable existText = inputEdit.getText();

            existText.insert(currentPosition, topicTitle);
        }

        if (requestCode == 2 && resultCode == RESULT_OK) {
            VerificationUtil.submitVerification(this, data);
        }
    }

    @Override
    protected void onPhotoPicked(Intent data) {}

    @Override
    protected String getCapturedPhotoPath() {
        // Each non-null captured path is appended to the selection and the grid refreshed.
        String path = super.getCapturedPhotoPath();
        if (path != null) {
            selectedPhotos.add(path);
            photoAdapter.notifyDataSetChanged();
        }
        return path;
    }

    @Override
    protected void onPhotoChooserResult(Intent data) {}

    @Override
    public void onEmojiBackspaceClicked(View v) {
        EmojiGridFragment.sendBackspaceKey(inputEdit);
    }

    @Override
    public void onEmojiClicked(Emoji emoji) {
        EmojiFragment.insertEmoji(inputEdit, emoji);
    }

    @Override
    public void onClick(View v) {
        // Each check compares view ids in a separate if, so exactly the matching actions run for
        // the tapped view.
        if (v.getId() == backLayout.getId()) {
            onBackPressed();
        }

        if (v.getId() == actionLayout.getId()) {
            // A failed user status check stops publishing before any validation or upload.
            if (!com.dorbeza.util.DialogUtils.checkUserStatus(this.activityContext)) {
                return;
            }
            // A post needs at least one of text, a recording or a photo; otherwise only a toast is
            // shown.
            if (TextUtils.isEmpty(inputEdit.getText())
                    && (recordPath == null || recordPath.isEmpty())
                    && (selectedPhotos == null || selectedPhotos.size() == 0)) {
                Toast.makeText(FeelingApplication.getAppContext(), "输入点什么吧", Toast.LENGTH_SHORT).show();
            }
            else {
                uploadPostImages();
            }
        }

        if (v.getId() == emojiButton.getId()) {
            // The current visibility is passed as the state, so the same button opens and closes
            // the panel.
            switchSmileyPanel(smileyPanel.getVisibility());
        }

        if (v.getId() == topicButton.getId()) {
            openTopicPicker();
        }

        if (v.getId() == voiceButton.getId()) {
            switchRecordPanel(recordPanel.getVisibility());
        }

        if (v.getId() == cameraButton.getId()) {
            // Uses the same 1024 argument as the takePhoto start in initData.
            startCameraCapture(1024);
        }

        if (v.getId() == galleryButton.getId()) {
            openPhotoChooser();
        }

        if (v.getId() == voicePlayLayout.getId()) {
            // Tapping anywhere on the playback row acts as a tap on the play button.
            voicePlayButton.onClick(v);
        }
    }

    @Override
    public void onRecordFinished(String path, int length) {
        // Keeping the path here makes the recording count as content and be uploaded with the
        // post.
        recordPath = path;
        voicePlayLayout.setVisibility(View.VISIBLE);
        voicePlayButton.setPath(path);
        voiceLengthText.setText(length + "\"");
        // The tag keeps the numeric length that buildPostObject writes as duration.
        voiceLengthText.setTag(length);// for audio length

        // Width is min(length,10)×30+50: 4 seconds gives 170 pixels, and anything over 10 seconds
        // stays at 350.
        voiceLengthText.setWidth(((length > 10) ? 10 : length) * 30 + 50);
        voicePlayLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
