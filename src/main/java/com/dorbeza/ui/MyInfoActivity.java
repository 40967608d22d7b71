/*
 * Lets the signed-in user view and edit nickname, grade, school and avatar, and shows their
 * gender. onCreate binds views, then reads AVUser.getCurrentUser() behind a shared progress dialog
 * and looks up the school asynchronously. Intent extras can open the screen straight into the
 * avatar or school flow. Camera or gallery results show a processing dialog and post the image
 * path to MyInfoHandler after a one-second delay. Avatar bitmaps upload through AvatarUploadTask,
 * and nickname and grade edits are saved with saveInBackground and MyInfoDismissCallback. Click,
 * picker and callback helpers all receive this activity and call back into its package-private
 * members.
 */
package com.dorbeza.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.umeng.analytics.MobclickAgent;
import com.dorbeza.R;
import com.dorbeza.net.ImageManager;
import com.dorbeza.ui.callback.SaveUserCallback;
import com.dorbeza.ui.fragment.PhotoEditFragment;
import com.dorbeza.ui.photo.BasePhotoActivity;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.LocationHelper;
import com.dorbeza.util.StringUtils;
import com.dorbeza.util.VerificationUtil;
import com.dorbeza.widget.CircleImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * 设置用户信息的类
 * <p>
 * <p/>
 * avatarView 头像
 * nicknameView 昵称
 * sexView  性别
 * schoolView 学校
 * gradeView 年级
 */
public class MyInfoActivity extends BasePhotoActivity {

    /**
     * These views are package-private so helper listeners and callbacks in this package, which
     * receive this activity, can read and update them.
     */
    CircleImageView avatarView;
    TextView nicknameView;

    private TextView sexView;

    TextView schoolView;
    TextView gradeView;

    /**
     * Shared dialog created in createImageFile and reused by the photo handlers and both save
     * methods, which assume it already exists.
     */
    ProgressDialog progressDialog;
    String schoolName;
    private AVUser currentUser2;
    private View.OnClickListener clickListener = new MyInfoClickListener(this);
    /**
     * Receives delayed messages whose obj is an image path.
     */
    private Handler handler = new MyInfoHandler(this);

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyInfoActivity");
        MobclickAgent.onResume(MyInfoActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyInfoActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        // The order matters: views are bound first, then filled from the user record.
        getAlbumDirectory();
        createImageFile();

    }

    /**
     * //gender 用户性别
     * //grade 用户年级
     * //avatar 用户头像
     * //school 用户 学校
     */


    private void getAlbumDirectory() {
        avatarView = (CircleImageView) findViewById(R.id.my_info_avatar_view);
        nicknameView = (TextView) findViewById(R.id.my_info_nickname_text);
        sexView = (TextView) findViewById(R.id.my_info_sex_text);

        schoolView = (TextView) findViewById(R.id.my_info_school_text);
        gradeView = (TextView) findViewById(R.id.my_info_grade_text);


        findViewById(R.id.my_info_avatar).setOnClickListener(clickListener);
        findViewById(R.id.my_info_nickname).setOnClickListener(clickListener);
        findViewById(R.id.my_info_grade).setOnClickListener(clickListener);
        findViewById(R.id.my_info_school).setOnClickListener(clickListener);

        //设置标题
        TextView title = (TextView) findViewById(R.id.actionbar_title);
        title.setText(R.string.my_info_title);
        //关闭按钮
        findViewById(R.id.actionbar_back_layout).setOnClickListener(new MyInfoCloseListener(this));
    }

    private void createImageFile() {
        // Shown before loading and dismissed only at the end of the non-null user branch below; it
        // cannot be cancelled by the user.
        progressDialog = DialogUtil.showProgressDialog(MyInfoActivity.this, "加载中", false);
        progressDialog.setCancelable(false);

        // Reads the intent extras before the user data loads, so a requested photo dialog or
        // school chooser opens immediately.
        scanSavedPhoto();
        //读取当前用户的数据
        currentUser2 = AVUser.getCurrentUser();
        if (currentUser2 != null) {
            nicknameView.setText(currentUser2.getString("nickname"));

            // An empty grade leaves the layout's default text in place.
            if (!TextUtils.isEmpty(currentUser2.getString("grade"))) {
                gradeView.setText(currentUser2.getString("grade"));
            }


            // Unlike the header screen, this unboxes gender directly, so the field must be set on
            // the user.
            boolean flag = (boolean) currentUser2.get("gender");
            sexView.setText(flag ? R.string.sex_male : R.string.sex_female);
            ImageView sexIconView = (ImageView) findViewById(R.id.my_info_sex_icon);
            sexIconView.setImageResource(flag ? R.drawable.sex_male : R.drawable.sex_female);

            if (currentUser2.get("avatar") != null) {
                ImageManager.load(currentUser2.getAVFile("avatar").getThumbnailUrl(false, 300, 300), ImageManager.createImageListener(avatarView,
                        this.getResources().getDrawable(R.drawable.ic_default_user),
                        this.getResources().getDrawable(R.drawable.ic_default_user)));
            } else {
                avatarView.setImageResource(R.drawable.ic_default_user);
            }
            createPhotoFile(); //加载学校信息
            progressDialog.dismiss();
        }
    }

    private void createPhotoFile() {
        AVUser user = AVUser.getCurrentUser();
        // The pointer's schoolName is used if it is already present locally. The school is then
        // refreshed either way, by fetching the user's school field when there is no pointer or by
        // querying School by id when there is one.
        AVObject schoolObj = user.getAVObject("school");
        if (schoolObj != null) {
            schoolName = schoolObj.getString("schoolName");

            if (!StringUtils.isEmpty((CharSequence) schoolName)) {
                schoolView.setText(schoolName);
            }
        }

        if (schoolObj == null) {
            AVUser.getCurrentUser().fetchInBackground("school", new MyInfoSchoolCallback(this));
        } else {
            new AVQuery<AVObject>("School").getInBackground(schoolObj.getObjectId(), new MyInfoUserCallback(this));
        }
    }

    private void scanSavedPhoto() {
        Intent intent = getIntent();
        // This extra can be overwritten by createPhotoFile, which runs later and reassigns
        // schoolName whenever the user has a school pointer.
        schoolName = intent.getStringExtra("UserSchool");
        if (intent.getBooleanExtra("verifyAvatar", false)) {
            showAddPhotoDialog();
        }
        // The chooser result returns under request code 2 and is handled in onActivityResult.
        if (intent.getBooleanExtra("verifySchool", false)) {
            Intent intent1 = new Intent(this, ChooseSchoolActivity.class);
            startActivityForResult(intent1, 2);
        }
    }

    protected void showReLoginDialog() {
        // With a camera app available, the user chooses capture or gallery through
        // MyInfoPickerListener; otherwise the photo chooser opens directly with request code 1990.
        if (isIntentAvailable(this, MediaStore.ACTION_IMAGE_CAPTURE)) {
            new AlertDialog.Builder(this).setTitle(R.string.photo_wall_add_img_title)
                    .setItems(new String[]{getString(R.string.photo_wall_capture), getString(R.string.photo_wall_galley)}, new MyInfoPickerListener(this)).show();
        } else {
            startPhotoChooser(1990);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the school chooser. The school text is reloaded, and a verification is
        // submitted only when the returned type differs from the default 2. A screen opened with
        // verifySchool closes afterwards, returning to its caller.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            createPhotoFile();
            //提交认证信息
            int type = data.getIntExtra("type", 2);
            if (type != 2) {
                VerificationUtil.submitVerification(MyInfoActivity.this, data);
            }
            if (getIntent().getBooleanExtra("verifySchool", false)) {
                this.finish();
            }
        }
    }

    /**
     * Files a pending Verification request (status 0, type 1) for the current avatar, with this
     * user as applicant, and may move the user's status. For example, type 0 with status 4 sets
     * status 3, and type 1 with status 2 sets status 1; other combinations leave status unchanged.
     * The user object is a bare pointer built from the object id, so saving it writes only the
     * fields put here.
     */
    void uploadVerification(int type) {
        if (AVUser.getCurrentUser() != null) {
            String selfId = AVUser.getCurrentUser().getObjectId();
            AVUser user = null;
            try {
                user = AVUser.createWithoutData(AVUser.class, selfId);
            } catch (AVException e) {
                e.printStackTrace();
                return;
            }

            AVObject verification = new AVObject("Verification");
            JSONObject object = new JSONObject();
            // Requires an avatar file on the user, since its object id is read without a null
            // check.
            object.put("target_Id", AVUser.getCurrentUser().getAVFile("avatar").getObjectId());
            object.put("location", LocationHelper.getInstance().latitude + "," + LocationHelper.getInstance().longitude);
            object.put("locatedFlag", "false");
            object.put("applySource", 2);
            verification.put("content", object.toJSONString());
            verification.put("verifyStatus", 0);
            verification.put("verifyType", 1);
            verification.put("applicant", user);
            verification.saveInBackground();
            // Requires a status value on the user, since it is unboxed directly.
            int status = (int) AVUser.getCurrentUser().get("status");
            switch (type) {
                case 0:

                    if (status == 1 || status == 4) {
                        user.put("status", 3);
                    }
                    break;
                case 1:
                    if (status == 2) {
                        user.put("status", 1);
                    }
                    break;
            }
            user.saveInBackground(new SaveUserCallback());
        }
    }

    /**
     * Builds a two-wheel picker dialog: one wheel shows contents and the other gradeNo, each
     * indexed from 0 to length minus 1. Wrapping is off, and the descendant focus block keeps the
     * soft keyboard from editing the wheel text. The done listener receives both wheels, both
     * arrays and the target view, and Cancel only dismisses.
     */
    final void showPickerDialog(final int title, final TextView view, final String[] contents, final String[] gradeNo) {

        final Dialog dialog = new Dialog(this);
        dialog.setTitle(title);
        dialog.setContentView(R.layout.number_picker_one_line_dialog);

        final Button positive = (Button) dialog.findViewById(R.id.picker_positive);
        final Button negative = (Button) dialog.findViewById(R.id.picker_negative);
        final NumberPicker schoolPicker = (NumberPicker) dialog.findViewById(R.id.picker_number2);
        schoolPicker.setMinValue(0);
        final NumberPicker gradePicker = (NumberPicker) dialog.findViewById(R.id.picker_number);
        gradePicker.setMinValue(0);
        schoolPicker.setMaxValue(contents.length - 1);
        gradePicker.setMaxValue(gradeNo.length - 1);
        schoolPicker.setDisplayedValues(contents);
        gradePicker.setDisplayedValues(gradeNo);
        schoolPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        schoolPicker.setWrapSelectorWheel(false);
        gradePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        gradePicker.setWrapSelectorWheel(false);

        positive.setOnClickListener(new MyInfoPickDoneListener(this, view, contents, schoolPicker, gradeNo, gradePicker, dialog));

        negative.setOnClickListener(new DialogDismissListener(this, dialog));

        dialog.show();
    }

    @Override
    protected void onPhotoPicked(Intent data) {

        super.onPhotoPicked(data);
        // Reads the camera thumbnail bitmap from the "data" extra; a missing bitmap means nothing
        // is uploaded.
        Bitmap head = (Bitmap) data.getExtras().get("data");
        if (null != head) {
            uploadAvatar(head);
        }
    }

    @Override
    protected String getCapturedPhotoPath() {
        // Beyond returning the path unchanged, a non-null path shows the processing dialog and
        // posts the path to the handler one second later.
        String fileName = super.getCapturedPhotoPath();
        if (fileName != null) {

            // Creates the dialog if needed, otherwise reuses it with a new message, which avoids
            // stacking a second dialog.
            if (progressDialog == null) {
                progressDialog = DialogUtil.showProgressDialog(MyInfoActivity.this, R.string.photo_processing, false);
                progressDialog.setCancelable(false);
            } else {
                progressDialog.setMessage(getString(R.string.photo_processing));
                progressDialog.show();
            }

            Message message = new Message();
            message.obj = fileName;
            handler.sendMessageDelayed(message, 1000);
        }

        return fileName;
    }

    @Override
    protected void onPhotoChooserResult(Intent data) {
        super.onPhotoChooserResult(data);

        // The chooser returns a "photos" string list; an empty or missing result is ignored, and
        // only the first path is used.
        if (data == null || data.getExtras() == null) {
            return;
        }

        ArrayList<String> paths = data.getExtras().getStringArrayList("photos");
        if (paths == null || paths.isEmpty()) {
            return;
        }

        String imagePath = paths.get(0);

        if (progressDialog == null) {
            progressDialog = DialogUtil.showProgressDialog(MyInfoActivity.this, R.string.photo_processing, false);
            progressDialog.setCancelable(false);
        } else {
            progressDialog.setMessage(getString(R.string.photo_processing));
            progressDialog.show();
        }

        Message message = new Message();
        message.obj = imagePath;
        handler.sendMessageDelayed(message, 1000);
    }

    /**
     * Removes any existing edit dialog with the same tag before showing a new one, so at most one
     * is attached. Adding to the back stack lets Back pop the dialog.
     */
    void showPhotoEditDialog(String path, int cameraFlag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("photo_edit_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        PhotoEditFragment newFragment = PhotoEditFragment.newInstance(path, cameraFlag);
        newFragment.setCallback(new AvatarEditCallback(this));
        newFragment.show(ft, "photo_edit_dialog");
    }

    void uploadAvatar(Bitmap head) {
        // This local dialog hides the field; it belongs to the upload task and does not touch the
        // shared dialog.
        ProgressDialog progressDialog = DialogUtil.showProgressDialog(MyInfoActivity.this, R.string.my_info_avatar_upload_process, false);
        progressDialog.setCancelable(false);
        new AvatarUploadTask(MyInfoActivity.this, head, progressDialog).execute();
    }

    // 压缩
    Bitmap compressBitmap(Bitmap bitmap) {
        // Re-encodes as JPEG, lowering quality until the output is at most 100 KB by integer
        // division. The first loop pass repeats quality 100, then tries 90, 80 and so on. For
        // example, 103423 bytes gives 100 and stops, while 103424 bytes gives 101 and compresses
        // again.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset(); // 重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;// 每次都减少10
        }
        // Decodes the final bytes into a new bitmap; the input bitmap is left as it is.
        Bitmap newBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
        return newBitmap;
    }

    /**
     * 带输入框的Dialog
     *
     * @param title 对话框标题
     */
    void showInputDialog(int title) {
        // Uses the inherited activityContext for both inflation and the dialog.
        LayoutInflater layoutInflater = LayoutInflater.from(activityContext);
        View view = layoutInflater.inflate(R.layout.input_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        builder.setView(view);
        final EditText editText = (EditText) view.findViewById(R.id.input_dialog_edit);
        builder.setCancelable(false)
                .setView(view)
                .setTitle(title)
                .setPositiveButton(R.string.edit_nickname_positive, new NicknameDialogListener(this, editText))
                .setNegativeButton(R.string.edit_nickname_negative, new MyInfoCancelListener(this)).create().show();
    }

    /**
     * Saves whatever nicknameView currently shows, so the caller must set the view text first. The
     * shared dialog must already exist, and MyInfoDismissCallback handles the save result.
     */
    final void takeCapturedPhotoPath() {
        progressDialog.setMessage("正在保存信息中..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        AVUser currentUser = AVUser.getCurrentUser();
        if (currentUser != null) {
            currentUser.put("nickname", nicknameView.getText().toString());
            currentUser.saveInBackground(new MyInfoDismissCallback(this));
        }
    }

    /**
     * Works the same way as the nickname save, but persists gradeView's current text as the grade.
     */
    final void saveGrade() {
        progressDialog.setMessage("正在保存信息中..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        AVUser currentUser = AVUser.getCurrentUser();
        if (currentUser != null) {
            currentUser.put("grade", gradeView.getText().toString());
            currentUser.saveInBackground(new MyInfoDismissCallback(this));
        }
    }
}
