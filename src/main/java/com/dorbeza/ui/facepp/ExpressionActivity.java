/*
 * Lets the user take or pick a photo and starts face processing on it. The upload button opens an
 * action sheet. The camera path writes to cameraFile and returns through onActivityResult, the
 * album path returns through onPhotoChooserResult, and both paths meet in processPhoto.
 * processPhoto decodes a downsampled bitmap, rotates it by the degree read from the file, saves it
 * as a JPEG and uploads it. requestFaceLayout calls the cloud layout function for an uploaded file
 * id, and openGenerateFace opens GenerateFaceActivity with the result.
 */
package com.dorbeza.ui.facepp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVFile;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.dorbeza.R;
import com.dorbeza.ui.photo.BasePhotoActivity;
import com.dorbeza.util.CloudHelper;
import com.dorbeza.util.ImageUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ExpressionActivity extends BasePhotoActivity {
    /**
     * Set to the most recently created instance in onCreate, cleared when it finishes.
     */
    public static ExpressionActivity instance = null;
    /**
     * Holds the processed JPEG; openGenerateFace reads its path, so processPhoto must set it
     * first.
     */
    private File uploadFile;
    /**
     * The camera writes its capture here. The path is saved across recreation because
     * onActivityResult needs it after the camera app returns.
     */
    private File cameraFile;
    /**
     * Must stay equal to the literal 112 in the switch in onActivityResult.
     */
    private final int cameraRequestCode = 112;
    private String photoPath2;
    @Bind(R.id.actionbar_title)
    TextView mTitle;
    private Bitmap photoBitmap ;
 /**
  * Created in showReLoginDialog during onCreate; every showStatus and dismiss call depends on
  * that.
  */
 ProgressHudHelper loadingDialog;
    private AlertView alertView;


    public static void start(Activity mContext) {
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, ExpressionActivity.class);
        mContext.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expression);
        ButterKnife.bind(this);
        instance = this;
        // Restores the capture path so a camera result can still be processed after the activity
        // is recreated.
        if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
            cameraFile = new File(savedInstanceState.getString("cameraFile"));
        }
        showReLoginDialog();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onDestroy() {
        // Kept while only the system destroys it in the background: SharePostCallback still
        // finishes it after a share.
        if (instance == this && isFinishing()) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Sets the title and creates the loading helper; no dialog is shown here.
     */
    private void showReLoginDialog() {
        mTitle.setText(R.string.face_make_title);
        loadingDialog=new ProgressHudHelper(this);

    }

    @OnClick({R.id.actionbar_back_layout, R.id.upload_photo})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back_layout:
                onBackPressed();
                break;
            case R.id.upload_photo:
                getAlbumDirectory();
                break;
        }
    }

    /**
     * 获取相机和相册
     */
    private void getAlbumDirectory() {
        // Has a cancel entry and two items; the listener gets position 0 for the camera and 1 for
        // the album.
        alertView =
                new AlertView("选择操作", null, "取消", null, new String[]{"相机", "相册"}, this,
                        AlertView.Style.ActionSheet, new ActionSheetListener());
        alertView.show();
    }

    public class ActionSheetListener implements OnItemClickListener {
        @Override
        public void onItemClick(Object o, int position) {
            switch (position) {
                case 0:
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//调用相机的Action
                    // The timestamped name gives each capture its own file in the app's external
                    // cache.
                    cameraFile = new File(getExternalCacheDir(),
                            System.currentTimeMillis() + ".png");

                    // With EXTRA_OUTPUT set, the camera writes the full image to this file, so the
                    // result intent's data is never read.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                    startActivityForResult(intent, cameraRequestCode);
                    break;
                case 1:
                    startPhotoChooser(1990);
                    break;
            }
            // Runs for every position, so the sheet closes after any tap.
            alertView.dismiss();
        }
    }

    @Override
    protected void onPhotoChooserResult(Intent data) {
        super.onPhotoChooserResult(data);
        // Only the first path of a non-empty "photos" list is used. A null intent, missing extras
        // or an empty list does nothing.
        if ((data != null) && (data.getExtras() != null)) {
            Bundle extras = data.getExtras();
            ArrayList<String> photos = extras.getStringArrayList("photos");
            if ((photos != null) && (!photos.isEmpty())) {
                this.photoPath2 = ((String) photos.get(0));
                processPhoto(this.photoPath2);
            }
        }
    }

    /**
     * 处理从相机或从相册获取到的图片
     */
    private void processPhoto(String path) {

        loadingDialog.showStatus("加载中");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions and allocates no pixels, so the sample size
        // can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        // RGB_565 takes 2 bytes per pixel instead of 4, which halves the bitmap's memory.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(path, options);
        // The sample size aims at about 400 by 400 pixels, and BitmapFactory rounds it down to a
        // power of two.
        options.inSampleSize = ImageUtils2.calculateInSampleSize(options,400,400);
        options.inJustDecodeBounds = false;
        photoBitmap = BitmapFactory.decodeFile(path, options);
        int degree = PhotoRotateUtils.readPictureDegree(path);
        // The rotation is applied to the pixels, because the saved JPEG is written from this
        // bitmap rather than copied from the original file.
        Bitmap finalBitmap = PhotoRotateUtils.rotateBitmap(photoBitmap, degree);

        //保存已经处理好的文件
        String newFilePath = ImageUtils2.saveBitmap(finalBitmap, new File(getExternalCacheDir(),
                System.currentTimeMillis() + ".jpg"));
        // A null path means the save failed, so the loading status is closed and nothing is
        // uploaded.
        if (newFilePath == null) {
            loadingDialog.dismiss();
            return;
        }
        uploadFile = new File(newFilePath);
        try {
            // The cloud file is named "LeanCloud.png" whatever the local file is. The callback
            // receives both the activity and the file.
            final AVFile file2 = AVFile.withAbsoluteLocalPath("LeanCloud.png", uploadFile.getAbsolutePath());
            file2.saveInBackground(new UploadOriginalCallback(this,file2));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void requestFaceLayout(String fileId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("fileId", fileId);
        // layoutId is sent explicitly as null. The callback gets the file id along with the
        // activity.
        map.put("layoutId", null);
        CloudHelper.callCloudFunctionInBackground("getFeelingFaceLayout", map, new FaceRecognizeCallback(this,fileId));
    }

    void openGenerateFace(String fileId, String faceRecognizeInfo) {
        // Ends the loading status started in processPhoto before moving to the next screen.
        loadingDialog.dismiss();
        Intent intent = new Intent(ExpressionActivity.this, GenerateFaceActivity.class);
        intent.putExtra("objId", fileId);
        intent.putExtra("faceResult", faceRecognizeInfo);
        // Passes the local processed file path, so uploadFile must be non-null by now.
        intent.putExtra("uploadFileAbsolutePath", uploadFile.getAbsolutePath());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Matches cameraRequestCode; other request codes are left to super.onActivityResult.
            case 112:
                if (resultCode == RESULT_OK) {
                    // Depends on cameraFile, which onSaveInstanceState and onCreate keep across
                    // recreation.
                    photoPath2 = cameraFile.getAbsolutePath();
                    processPhoto(photoPath2);
                }
                break;
        }
    }

}
