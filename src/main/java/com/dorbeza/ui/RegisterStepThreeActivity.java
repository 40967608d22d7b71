/*
 * Collects a student-card photo and submits it, either as a registration step for a new user or,
 * in update mode, as a change to the signed-in user. A picture from BasePhotoActivity's callbacks
 * is compressed to JPEG, shown in avatarView and kept in avatarBitmap; a non-null tag on the view
 * marks that a picture exists. The compression target is at most about 200 KiB, reached when
 * quality allows. submit checks that mark and the network. In register mode it then asks the
 * "getNickname" cloud function; in update mode it saves the photo, school and status on the
 * current user. The intent's "studentIdVerify" value chooses which verification layout is shown.
 */
package com.dorbeza.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.umeng.analytics.MobclickAgent;
import com.dorbeza.FeelingApplication;
import com.dorbeza.R;
import com.dorbeza.model.AvosUser;
import com.dorbeza.ui.photo.BasePhotoActivity;
import com.dorbeza.util.CloudHelper;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.FileUtils;
import com.dorbeza.util.ImageUtils2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RegisterStepThreeActivity extends BasePhotoActivity {

    private TextView hintView;
    ImageView avatarView;
    private TextView titleView;
    private TextView finishView;
    /**
     * Read from the "update" extra. When true, no AvosUser is read and submit updates the current
     * user instead of registering.
     */
    private boolean updateMode;
    /**
     * Set only when updateMode is false. checkNickname reads it, and submit calls checkNickname
     * only in that mode, so it is present whenever it is used.
     */
    AvosUser user;
    /**
     * School object id from the intent, replaced by "" when absent; updateStudentCard uses it as
     * the pointer id.
     */
    String schoolId;
    /**
     * The latest compressed picture. updateStudentCard compresses and uploads this bitmap, not the
     * file or Uri held in the tag.
     */
    Bitmap avatarBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step_three);

        // initData runs before initViews yet already looks up layouts; this works because
        // setContentView ran above.
        initData();
        initViews();

        avatarView.setOnClickListener(new VerifyStepClickListener(this));
        finishView.setOnClickListener(new UploadClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RegisterStepThreeActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RegisterStepThreeActivity");
        MobclickAgent.onPause(this);
    }

    private void initData() {
        Intent intent = getIntent();
        updateMode = intent.getBooleanExtra("update", false);
        if (!updateMode) {
            user = (AvosUser) intent.getSerializableExtra("AvosUser");
        }
        String flag = intent.getStringExtra("studentIdVerify");
        schoolId = intent.getStringExtra("schoolId");

        // A missing flag counts as "0", so the student-card layout is shown.
        if (flag == null)
            flag = "0";
        if (schoolId == null)
            schoolId = "";

        LinearLayout schoolCardLayout = (LinearLayout) findViewById(R.id.register_student_id_card_verify);
        LinearLayout schoolAccountLayout = (LinearLayout) findViewById(R.id.register_student_school_account_verify);

        switch (flag) {
            case "0":
                schoolCardLayout.setVisibility(View.VISIBLE);
                schoolAccountLayout.setVisibility(View.GONE);
                break;
            case "1":
                schoolCardLayout.setVisibility(View.GONE);
                schoolAccountLayout.setVisibility(View.VISIBLE);
                break;
            // Any other value only shows a toast and leaves both layouts as the layout file sets
            // them.
            default:
                Toast.makeText(RegisterStepThreeActivity.this, "还不支持此学校的验证", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void initViews() {
        hintView = (TextView) findViewById(R.id.register_via_identify_msg_hint);
        avatarView = (ImageView) findViewById(R.id.register_avatar);
        titleView = (TextView) findViewById(R.id.actionbar_title);
        finishView = (TextView) findViewById(R.id.register_finish);
        hintView.setText(Html.fromHtml(getString(R.string.register_via_identify_msg_hint_html)));
        titleView.setText(updateMode ? R.string.register_update_info : R.string.register_step_three);
        findViewById(R.id.actionbar_back_layout).setOnClickListener(new CancelClickListener(this));
    }

    public void submit() {
        // The tag is non-null only after a picture was accepted. With no connection, submit
        // returns without any message.
        if (avatarView.getTag() != null) {
            if (!isNetworkAvailable(this))
                return;
            else {
                if (!updateMode)
                    checkNickname();
                else {
                    updateStudentCard();
                }
            }
        } else {
            Toast.makeText(this, "请上传学生证", Toast.LENGTH_SHORT).show();
        }
    }

    private void updateStudentCard() {
        if (avatarView != null) {
            // The 15 s timer below dismisses the dialog whether or not the save has finished. The
            // same dialog is also handed to the callback.
            ProgressDialog dialog = DialogUtil.showProgressDialog(this, R.string.update_process, false);
            try {
                AVUser user = AVUser.getCurrentUser();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The bitmap kept alongside the tag is used, whether the tag holds a path or a Uri,
                // written once as the JPEG that the file's name says.
                compressBitmap(avatarBitmap, baos);
                ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
                AVFile file = new AVFile("mstucard.jpg", FileUtils.readStream(bais));
                // createWithoutData builds a pointer to the School object with id schoolId without
                // fetching it.
                user.put("school", AVObject.createWithoutData("School", schoolId));
                user.put("stuCard", file);
                user.put("status", 3);
                //timeout for 15 seconds.
                DialogUtil.dismissDelayed(dialog, 15000);
                // The save runs in the background, and VerificationSubmitCallback receives this
                // activity and the dialog.
                user.saveInBackground(new VerificationSubmitCallback(this, dialog));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the application context. Returns true as soon as any network the system lists is
     * CONNECTED. A null manager, or a null or empty list, gives false.
     */
    public boolean isNetworkAvailable(Activity activity) {
        Context context = FeelingApplication.getAppContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo[] netWorkInfos = cm.getAllNetworkInfo();
            if (netWorkInfos != null && netWorkInfos.length > 0) {
                for (int i = 0; i < netWorkInfos.length; i++) {
                    NetworkInfo.State state = netWorkInfos[i].getState();
                    if (state == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    private void checkNickname() {
        ProgressDialog dialog = DialogUtil.showProgressDialog(this, R.string.register_process, false);
        Map<String, Object> params = new HashMap<String, Object>();
        // Only the user's gender is sent. The dialog is passed to RegisterProfileCallback along
        // with this activity.
        params.put("gender", this.user.isGender());
        CloudHelper.callCloudFunctionInBackground("getNickname", params, new RegisterProfileCallback(this, dialog));
    }

    Bitmap decodeScaledBitmap(String imagePath, ByteArrayOutputStream baos) {
        // calculateInSampleSize returns decode options aimed at 400 x 400, so large photos are
        // decoded smaller before they are compressed.
        Options options = ImageUtils2.calculateInSampleSize(imagePath, 400, 400);
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        bitmap = compressBitmap(bitmap, baos);
        return bitmap;
    }

    Bitmap compressBitmap(Bitmap bitmap, ByteArrayOutputStream baos) {
        // A null stream is replaced by a local one; the caller then gets only the returned bitmap,
        // not the bytes.
        if (baos == null) {
            baos = new ByteArrayOutputStream();
        }
        int factor = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, factor, baos);
        // Trace: the first pass writes quality 90. While the result exceeds 204800 bytes, the loop
        // rewrites at the current factor and then lowers it by 10. The qualities tried are
        // therefore 90, 90, 80, ... down to 10, after which factor reaches 0 and the loop stops
        // even if the output is still larger.
        while (baos.size() > 200 * 1024) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, factor, baos);
            factor -= 10;
            if (factor <= 0) {
                break;
            }
        }
        // The returned bitmap is decoded from the JPEG bytes, so it carries the compression loss,
        // while baos still holds those bytes.
        bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
        return bitmap;
    }

    @Override
    public void showAddPhotoDialog() {
        // If a camera capture intent can be handled, a dialog offers one capture item, handled by
        // ConfirmDialogListener. Otherwise the chooser starts at once with request code 1990.
        if (isIntentAvailable(this, MediaStore.ACTION_IMAGE_CAPTURE)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.photo_wall_add_img_title).setItems(new String[]{getString(R.string.photo_wall_capture)}, new ConfirmDialogListener(this)).show();
        } else {
            startPhotoChooser(1990);
        }
    }

    @Override
    protected void onPhotoPicked(Intent data) {
        super.onPhotoPicked(data);
        Bundle extras = data.getExtras();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The "data" extra is the small bitmap a capture intent returns; it is compressed the same
        // way as any other picture.
        Bitmap bitmap = compressBitmap((Bitmap) extras.get("data"), baos);
        if (bitmap != null) {
            avatarView.setImageBitmap(bitmap);
            // Here the tag may hold a Uri, while getCapturedPhotoPath stores a String path; the
            // upload reads avatarBitmap, so only a non-null tag matters.
            avatarView.setTag(data.getData());
            avatarBitmap = bitmap;
        }
    }

    @Override
    protected String getCapturedPhotoPath() {
        // The base class supplies the path. This override decodes a scaled, compressed copy and
        // shows it, storing the path string as the tag, and returns the path unchanged.
        String photoPath = super.getCapturedPhotoPath();
        if (photoPath != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Bitmap bitmap = decodeScaledBitmap(photoPath, baos);
            // Only a non-null bitmap updates the view, the tag and avatarBitmap.
            if (bitmap != null) {
                avatarView.setImageBitmap(bitmap);
                avatarView.setTag(photoPath);
                avatarBitmap = bitmap;
            }
        }
        return photoPath;
    }
}
