/*
 * Runs the second registration step: it collects an avatar photo, gender, school, a year/education
 * choice and personal tags, checks them, and saves them to the signed-in AVOS cloud user. A photo
 * path, whether captured or chosen, is stored as the tag of identifyAddButton and posted to
 * photoHandler after one second. The cropped bitmap returns through onImageClipped, which shows a
 * blurred copy and starts AvatarUploadTask2. submitProfile needs avatarFile to be set and saves
 * through ProfileUpdateCallback. finishRegistration then links the device installation, files a
 * Verification record, opens the chat client and moves on to PaperPlaneActivity. The fields
 * avatarBitmap, avatarFile and progressDialog are shared across these steps.
 */
package com.dorbeza.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.dorbeza.FeelingApplication;
import com.dorbeza.R;
import com.dorbeza.chat.ChatManager2;
import com.dorbeza.model.AvosUser;
import com.dorbeza.ui.fragment.PhotoEditFragment;
import com.dorbeza.ui.photo.BasePhotoActivity;
import com.dorbeza.util.CloudHelper;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.ImageUtils2;
import com.dorbeza.util.LocationHelper;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ClipResultListener so that PhotoEditFragment can hand the cropped avatar back through
 * onImageClipped.
 */
public class RegisterStepTwoActivity extends BasePhotoActivity implements
        PhotoEditFragment.ClipResultListener {

    TextView gradeView;
    LinearLayout viaIdentifyLayout;
    TextView femaleView;
    TextView maleView;
    TextView nextButton;
    private TextView schoolView;
    private TextView academyView;
    /**
     * Unblurred avatar kept for upload; the on-screen button shows a blurred copy instead.
     * compressBitmap and onImageClipped replace it, and onDestroy recycles it.
     */
    Bitmap avatarBitmap;
    private ImageView identifyAddButton;
    String[] gradeOptions;
    String[] educationOptions;

    /**
     * Cloud file for the avatar. submitProfile refuses to continue while it is null, and
     * finishRegistration reads its object id.
     */
    AVFile avatarFile;
    /**
     * Progress dialog shared by both photo paths. It is created once and then re-shown with a new
     * message; local variables of the same name in other methods shadow it.
     */
    ProgressDialog progressDialog;
    private String province;

    /**
     * submitProfile requires this to be non-null before it checks any later field.
     */
    String gender = null;
    private String schoolName;
    private String schoolId;
    /**
     * School type from the school picker result. It defaults to 2 when the extra is absent;
     * finishRegistration sends locatedFlag true only when it equals 1.
     */
    private int schoolType;
    /**
     * Local profile model taken from the launching intent. It may be null, in which case
     * submitProfile creates an empty one.
     */
    AvosUser user;
    boolean setupInfo;

    public boolean isMale;

    Map<String, String> extraParams = new HashMap<>();
    List<String> tagList = new ArrayList<>();
    List<String> tagNames = new ArrayList<>();
    private boolean photoProcessing = false;

    private int maxPhotoCount = 5;
    /**
     * Receives the photo path as Message.obj one second after a photo is captured or chosen.
     */
    private Handler photoHandler = new RegisterStepTwoHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step_two);
        Intent intent = getIntent();
        // May be null when the caller passed no "AvosUser" extra; submitProfile handles that case.
        user = (AvosUser) intent.getSerializableExtra("AvosUser");
        setupInfo = getIntent().getBooleanExtra("setupInfo", false);

        // Must run before the next lines, because it binds identifyAddButton, nextButton and the
        // other views they use.
        getAlbumDirectory();
        // Starts the background query for the School class while a non-cancelable progress dialog
        // is shown.
        takeCapturedPhotoPath();
        identifyAddButton.setOnClickListener(new StepTwoClickListener(this));
        List<String> list = new ArrayList<>();
        // Ten years, newest first: for the current year Y, the values run Y, Y-1, … Y-9.
        for (int i = 0; i < 10; i++) {
            list.add((Calendar.getInstance().get(Calendar.YEAR) - i) + "");
        }
        // Index 0 of the grade picker is the current year, and the last index is nine years
        // earlier.
        gradeOptions = list.toArray(new String[list.size()]);
        educationOptions = getResources().getStringArray(R.array.register_education_array);

        // The submit button goes through a listener that is given this activity, so it can check
        // the network before proceeding.
        nextButton.setOnClickListener(new NetworkCheckClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is paired with onPageEnd in onPause under the same page name, so both
        // strings must stay identical.
        MobclickAgent.onPageStart("RegisterStepTwoActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RegisterStepTwoActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Despite its name, this binds the form views, sets the action-bar title, hides the back
     * button and attaches one click listener per field.
     */
    private void getAlbumDirectory() {
        viaIdentifyLayout = ((LinearLayout) findViewById(R.id.register_via_identify));
        identifyAddButton = ((ImageView) findViewById(R.id.register_add_identify));
        schoolView = (TextView) findViewById(R.id.register_spinner_school);
        gradeView = (TextView) findViewById(R.id.register_spinner_grade);
        academyView = (TextView) findViewById(R.id.register_academy);
        nextButton = (TextView) findViewById(R.id.register_action_next);
        maleView = (TextView) findViewById(R.id.sex_male);
        femaleView = (TextView) findViewById(R.id.sex_female);

        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.register_step_two);
        findViewById(R.id.actionbar_back_layout).setVisibility(View.GONE);

        gradeView.setOnClickListener(new StepTwoSecondaryClickListener(this));
        academyView.setOnClickListener(new StepTwoTertiaryClickListener(this));

        maleView.setOnClickListener(new RegisterStepTwoOptionOneClick(this));
        femaleView.setOnClickListener(new RegisterStepTwoOptionTwoClick(this));
        schoolView.setOnClickListener(new RegisterStepTwoChooseSchoolClick(this));
    }

    /**
     * Highlights whichever of the two gender views was tapped and dims the other, then sets isMale
     * to match. A view that is neither leaves everything unchanged.
     */
    final void setMaleChoice(TextView view) {
        if (view.equals(femaleView)) {
            view.setBackgroundResource(R.drawable.btn_resgin2_p1);
            maleView.setBackgroundResource(R.drawable.btn_resgin2_n2);
            isMale = false;
        } else if (view.equals(maleView)) {
            view.setBackgroundResource(R.drawable.btn_resgin2_p2);
            femaleView.setBackgroundResource(R.drawable.btn_resgin2_n1);
            isMale = true;
        }
    }

    /**
     * Opens TagsPickActivity with request code 1; its result is handled in onActivityResult.
     */
    final void createImageFile() {
        Intent intent = new Intent(RegisterStepTwoActivity.this, TagsPickActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the fields keep their previous values.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // Joins the chosen tags with the "、" separator in order, so ["a","b","c"] becomes
                // "a、b、c" in academyView.
                ArrayList<String> tags = data.getExtras().getStringArrayList("mtags");
                String tagTxt = tags.get(0);
                int len = tags.size();
                for (int i = 1; i < len; i++) {
                    tagTxt = tagTxt + "、" + tags.get(i);
                }
                academyView.setText(tagTxt);
            }
            // 选择学校回调
            else if (requestCode == 2) {
                schoolView.setText(data.getStringExtra("school"));
                schoolId = data.getStringExtra("schoolId");
                // School type 2 is assumed when the result carries no "type" extra.
                schoolType = data.getIntExtra("type", 2);
            } else if (requestCode == 3) {
                // Request code 3 ends this step, passing RESULT_OK back to the caller.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    protected void showReLoginDialog() {
        // The capture/gallery choice is offered only when some app can handle
        // ACTION_IMAGE_CAPTURE; otherwise the gallery chooser opens directly.
        if (isIntentAvailable(this, MediaStore.ACTION_IMAGE_CAPTURE)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.photo_wall_add_img_title)
                    .setItems(new String[]{getString(R.string.photo_wall_capture),
                            getString(R.string.photo_wall_galley)
                    }, new RegisterStepTwoBirthDialogClick(this)).show();
        } else {
            startPhotoChooser(1990);
        }
    }

    /**
     * Shows a guidance dialog asking for a real, clear front-facing photo, with an example image.
     * It cannot be cancelled, so the user must tap the single confirm button handled by
     * ExitDialogListener.
     */
    final void createPhotoFile() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View alertView = inflater.inflate(R.layout.feeling_alert, null);
        ImageView imageView = (ImageView) alertView.findViewById(R.id.feeling_alert_image);
        TextView titleView = (TextView) alertView.findViewById(R.id.feeling_alert_title);
        TextView normalText = (TextView) alertView.findViewById(R.id.feeling_alert_text2);
        TextView greyText = (TextView) alertView.findViewById(R.id.feeling_alert_text);
        normalText.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        greyText.setTextColor(getResources().getColor(R.color.text_color_normal2));

        titleView.setText("请上传真实清晰正面照");
        normalText.setText("为确保feeling真实的环境和体验，请上传真实清晰的正面头像，审核未通过不能享有正常功能。示例头像：");
        greyText.setText("我们会保护你的隐私，陌生人看到你的头像是模糊化的，头像随着聊天变清晰");
        imageView.setImageResource(R.drawable.head);

        dialog.setView(alertView);
        dialog.setCancelable(false);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确认",
                new ExitDialogListener(this));
        dialog.show();
    }

    /**
     * Shows one dialog with two wheels: years from gradeOptions and entries from educationOptions.
     * Both are indexed 0 to length-1, and both arrays and the dialog go to
     * GradePickerConfirmListener.
     */
    final void scanSavedPhoto() {
        final Dialog dialog = new Dialog(RegisterStepTwoActivity.this);
        dialog.setTitle("请选择年级");
        dialog.setContentView(R.layout.number_picker_one_line_dialog);

        Button confirmBtn = (Button) dialog.findViewById(R.id.picker_positive);
        Button cancelBtn = (Button) dialog.findViewById(R.id.picker_negative);
        NumberPicker gradePicker = (NumberPicker) dialog.findViewById(R.id.picker_number);
        gradePicker.setMinValue(0);
        gradePicker.setMaxValue(gradeOptions.length - 1);
        gradePicker.setDisplayedValues(gradeOptions);
        // Blocking descendant focus stops the picker's text field from opening the keyboard, so
        // values can only be scrolled.
        gradePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // With wrapping off, scrolling stops at the first and last entries instead of cycling
        // between them.
        gradePicker.setWrapSelectorWheel(false);

        NumberPicker eduPicker = (NumberPicker) dialog.findViewById(R.id.picker_number2);
        eduPicker.setMinValue(0);
        eduPicker.setMaxValue(educationOptions.length - 1);
        eduPicker.setDisplayedValues(educationOptions);
        eduPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        eduPicker.setWrapSelectorWheel(false);
        confirmBtn.setOnClickListener(new GradePickerConfirmListener(this, eduPicker, gradePicker, dialog));
        cancelBtn.setOnClickListener(new DialogDismissListener2(this, dialog));

        dialog.show();
    }


    /**
     * Despite its name, this queries every School object in the background and hands the results,
     * along with the progress dialog, to SchoolListCallback to handle and dismiss.
     */
    private void takeCapturedPhotoPath() {
        ProgressDialog progressDialog = DialogUtil.showProgressDialog(this,
                R.string.register_get_school, false);
        progressDialog.setCancelable(false);
        AVQuery<AVObject> query = new AVQuery<>("School");

        query.findInBackground(new SchoolListCallback(this, progressDialog));
    }

    /**
     * 返回true——网络连接成功。 返回false——网络连接不成功。
     */
    public boolean isNetworkAvailable(Activity activity) {
        // Uses the application context, so the activity argument has no effect on the result.
        Context context = FeelingApplication.getAppContext();
        // 获取手机所有链接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取网络连接管理的对象
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            // Returns true as soon as any network reports CONNECTED, so Wi-Fi and mobile data both
            // count.
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    //判断当前网络状态是否为连接状态
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Scales the bitmap to 300x300 and JPEG-encodes it at quality 90. While the output exceeds 200
     * KiB (204800 bytes), it re-encodes at the current quality and then lowers quality by 10. The
     * last attempt is at quality 10, and the loop stops there even if the output is still too
     * large. The scaled bitmap replaces avatarBitmap after the old one is recycled; the input
     * bitmap itself is left alone. A null input returns null.
     */
    ByteArrayOutputStream compressBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            int quality = 90;
            Bitmap smallBitmap = Bitmap.createScaledBitmap(bitmap, 300, 300, false);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            smallBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            while (outputStream.size() > 200 * 1024) {
                outputStream.reset();
                smallBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                quality -= 10;
                if (quality <= 0) {
                    break;
                }
            }

            if (avatarBitmap != null) {
                avatarBitmap.recycle();
            }

            avatarBitmap = smallBitmap;

            return outputStream;
        }

        return null;
    }

    /**
     * Checks fields in a fixed order and shows a toast only for the first one that fails: photo,
     * gender, school, year, tags, network, avatar bitmap. Each text field must hold at least two
     * characters to pass.
     */
    final void submitProfile() {
        if (user == null) {
            user = new AvosUser();
        }
        if (identifyAddButton.getTag() == null || avatarFile == null) {
            Toast toast = Toast.makeText(this, "请上传照片", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            if (gender == null) {
                Toast toast = Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT);
                toast.show();
            } else if (schoolView.getText().length() < 2) {
                Toast toast = Toast.makeText(this, "请选择学校", Toast.LENGTH_SHORT);
                toast.show();
            } else if (gradeView.getText().length() < 2) {
                Toast toast = Toast.makeText(this, "请选择年级", Toast.LENGTH_SHORT);
                toast.show();
            } else if (academyView.getText().length() < 2) {
                Toast toast = Toast.makeText(this, "请选择个人标签", Toast.LENGTH_SHORT);
                toast.show();
            } else if (!isNetworkAvailable(this)) {
                Toast.makeText(this, "暂无网络连接，请稍后再试", Toast.LENGTH_SHORT).show();
            } else if (avatarBitmap == null) {
                Toast.makeText(this, "保存失败, 请重新选择头像", Toast.LENGTH_SHORT).show();
            } else {
                ProgressDialog progressDialog = DialogUtil.showProgressDialog(this, "正在上传数据",
                        false);

                if (identifyAddButton.getTag() != null) {
                    String cardUrl = identifyAddButton.getTag().toString();

                    AVUser currentUser = null;
                    try {
                        // A pointer object carrying only the current user's id, so only the fields
                        // put on it below are sent when it is saved.
                        currentUser = AVUser.createWithoutData(AVUser.class,
                                AVUser.getCurrentUser().getObjectId());
                    } catch (AVException e) {
                        CrashReport.postCatchedException(e);
                    }

                    if(!TextUtils.isEmpty(cardUrl)){
                        user.setStuCard(cardUrl);
                    }

                    // New Blackboard object with phonePublic false. It is attached to the user and
                    // saved along with it.
                    AVObject blackboard = new AVObject("Blackboard");
                    blackboard.put("phonePublic", false);
                    user.setSchoolName(schoolName);
                    user.setProvince(province);
                    user.setTags(academyView.getText().toString());
                    user.setGrade(gradeView.getText().toString());
                    user.setGender(isMale);

                    //学生数据
                    currentUser.put("school", AVObject.createWithoutData("School", schoolId));
                    currentUser.put("grade", user.getGrade());
                    currentUser.put("gender", user.isGender());
                    currentUser.put("tags", user.getTags());
                    currentUser.put("blackboard", blackboard);
                    currentUser.put("UUID", CloudHelper.getDeviceId2());
                    currentUser.put("avatar", avatarFile);

                    // The cached current user gets the same values so the local copy matches what
                    // the save sends; only currentUser is saved.
                    AVUser selfUser = AVUser.getCurrentUser();
                    selfUser.put("school", AVObject.createWithoutData("School", schoolId));
                    selfUser.put("grade", user.getGrade());
                    selfUser.put("gender", user.isGender());
                    selfUser.put("tags", user.getTags());
                    selfUser.put("blackboard", blackboard);
                    selfUser.put("UUID", CloudHelper.getDeviceId2());
                    selfUser.put("avatar", avatarFile);
                    // Schedules the dialog to close after 20 seconds (20 * 1000 ms) even if the
                    // save callback never fires.
                    DialogUtil.dismissDelayed(progressDialog, 20 * 1000);
                    currentUser.saveInBackground(new ProfileUpdateCallback(this, progressDialog));
                }
            }
        }
    }

    /**
     * Runs after the profile has been saved. All the cloud writes here start in the background,
     * and the screen moves on without waiting for any of them.
     */
    final void finishRegistration() {
        AVUser currentUser = AVUser.getCurrentUser();

        AVInstallation installation = AVInstallation.getCurrentInstallation();
        // Links this device's installation record to the user, then passes its installation id to
        // the "feelingLogin" cloud function with no callback.
        installation.put("owner", currentUser);
        installation.saveInBackground();
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", installation.getInstallationId());
        params.put("deviceType", "android");

        CloudHelper.callCloudFunctionInBackground("feelingLogin", params, null);

        //获取审核位置信息
        AVObject verifyObject = new AVObject("Verification");
        JSONObject content = new JSONObject();
        // Needs avatarFile to be set, since the verification request points at the uploaded avatar
        // file by its object id.
        content.put("target_Id", avatarFile.getObjectId());

        // Location is sent as "latitude,longitude", using whatever values LocationHelper currently
        // holds.
        content.put("location", LocationHelper.getInstance().latitude + ","
                + LocationHelper.getInstance().longitude);
        content.put("locatedFlag", schoolType == 1);
        content.put("applySource", 1);

        verifyObject.put("content", content.toJSONString());
        verifyObject.put("verifyStatus", 0);
        verifyObject.put("verifyType", 1);
        verifyObject.put("applicant", AVUser.createWithoutData("_User",
                AVUser.getCurrentUser().getObjectId()));
        verifyObject.saveInBackground();

        ChatManager2 imManager = ChatManager2.getInstance();
        imManager.setCurrentUserId(currentUser.getObjectId());
        imManager.openClient(currentUser.getObjectId(), new RegisterImConnectCallback(this));

        // CLEAR_TOP clears activities above PaperPlaneActivity if it is already in the task, and
        // firstLogin tells it this is the first entry.
        Intent intent = new Intent(RegisterStepTwoActivity.this, PaperPlaneActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("firstLogin", true);
        setResult(RESULT_OK);
        startActivity(intent);
        finish();
    }

    @Override
    protected String getCapturedPhotoPath() {
        // Only a path that decodes to a bitmap is stored as the button tag. The path is posted to
        // photoHandler after one second whether or not it decoded.
        String path = super.getCapturedPhotoPath();

        if (path != null) {
            Bitmap bmp = BitmapFactory.decodeFile(path);
            if (bmp != null) {
                identifyAddButton.setTag(path);
            }

            if (progressDialog == null) {
                progressDialog = DialogUtil.showProgressDialog(this,
                        R.string.photo_processing, false);
                progressDialog.setCancelable(false);
            } else {
                progressDialog.setMessage(getString(R.string.photo_processing));
                progressDialog.show();
            }
            Message msg = new Message();
            msg.obj = path;
            photoHandler.sendMessageDelayed(msg, 1000);

        }

        return path;
    }

    @Override
    protected void onPhotoChooserResult(Intent data) {
        super.onPhotoChooserResult(data);
        // Only the first entry of the "photos" list is used. Unlike the capture path, it is stored
        // as the tag without a decode check.
        if (data != null && data.getExtras() != null) {
            ArrayList<String> photos = data.getExtras().getStringArrayList("photos");
            if (photos != null && !photos.isEmpty()) {
                String identityPhoto = photos.get(0);
                if (progressDialog == null) {
                    progressDialog = DialogUtil.showProgressDialog(this,
                            R.string.photo_processing, false);
                    progressDialog.setCancelable(false);
                } else {
                    progressDialog.setMessage(getString(R.string.photo_processing));
                    progressDialog.show();
                }

                identifyAddButton.setTag(identityPhoto);
                Message msg = new Message();
                msg.obj = identityPhoto;
                photoHandler.sendMessageDelayed(msg, 1000);

            }
        }
    }

    /**
     * Removes any earlier fragment with the "photo_edit_dialog" tag so only one editor shows, then
     * opens a new one with this activity as its clip callback.
     */
    final void showPhotoEditDialog(String photoPath, int angle) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("photo_edit_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        PhotoEditFragment photoEditFragment =
                PhotoEditFragment.newInstance(photoPath, angle);
        photoEditFragment.setCallback(this);
        photoEditFragment.show(ft, "photo_edit_dialog");
    }

    @Override
    public void onImageClipped(Bitmap clippedAvatar) {
        avatarBitmap = clippedAvatar;
        PhotoEditFragment photoEditFragment = (PhotoEditFragment)
                getSupportFragmentManager().findFragmentByTag("photo_edit_dialog");
        // Blur radius is the fragment's blur level plus 20, or 30 + 20 = 50 when the fragment is
        // gone; a level of 10 gives 30.
        int radius = 30;
        if (photoEditFragment != null) {
            radius = photoEditFragment.getBlurLevel();
        }
        radius += 20;
        Bitmap blurredBitmap = ImageUtils2.blur(clippedAvatar, radius);
        // A null clip skips the preview and the upload. Otherwise the blurred copy is shown while
        // the unblurred avatarBitmap is what AvatarUploadTask2 works from.
        if (avatarBitmap != null) {
            identifyAddButton.setImageBitmap(blurredBitmap);
            AvatarUploadTask2 task = new AvatarUploadTask2(this);
            task.execute();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRecycled check avoids recycling twice, since compressBitmap may already have
        // recycled an earlier bitmap.
        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
        // Closes the shared progress dialog so it is not left attached to a destroyed window.
        DialogUtil.dismissSafely(progressDialog);
    }

}
