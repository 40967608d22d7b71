/*
 * Shows the signed-in user's photo wall in a grid, with tap and long-press handling delegated to
 * listener objects that receive this activity. The grid's data is requested from the
 * "getBlackboard" cloud function, and the answer is handled by a callback object. A new picture,
 * whether from the camera or from the chooser, reaches the handler as message 1028 carrying its
 * path after a 3000 ms delay. Edits go through a dialog fragment, and uploads run on a background
 * thread. One ProgressDialog field is created on first need and then reused, with its text
 * swapped, for loading, processing and uploading.
 */
package com.dorbeza.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.GridView;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.model.AVImageFile;
import com.dorbeza.ui.adapter.PhotoWallAdapter;
import com.dorbeza.ui.fragment.PhotoEditFragment;
import com.dorbeza.ui.photo.BasePhotoActivity;
import com.dorbeza.util.CloudHelper;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.ImageUtils2;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoWallActivity extends BasePhotoActivity {
    /**
     * Receives the delayed 1028 messages sent by getCapturedPhotoPath and onPhotoChooserResult.
     */
    Handler handler = new PhotoWallHandler(this);

    GridView photoGrid;
    PhotoWallAdapter adapter;
    List<String> photoPaths;
    List<AVImageFile> photos;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_wall);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PhotoWallActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PhotoWallActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * setupAdapter runs before the item listeners are attached, and it also starts the first load.
     */
    private void initViews() {
        photoGrid = (GridView) findViewById(R.id.photo_wall);
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.photo_wall_title);
        findViewById(R.id.actionbar_back_layout).setOnClickListener(new PhotoWallCloseClick(this));

        setupAdapter();
        photoGrid.setOnItemClickListener(new PhotoWallItemClick(this));
        photoGrid.setOnItemLongClickListener(new PhotoWallItemLongClick(this));
    }

    /**
     * Each list and the adapter are created only while still null. A repeated call therefore keeps
     * the existing objects, just reattaches the adapter and loads again.
     */
    private void setupAdapter() {
        if (photos == null)
            photos = new ArrayList<>();

        if (photoPaths == null) {
            photoPaths = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new PhotoWallAdapter(photoPaths, true, 100);
        }
        photoGrid.setAdapter(adapter);

        loadPhotos();
    }

    final void loadPhotos() {
        // With no signed-in user, nothing is requested and no dialog appears. Otherwise the user's
        // object id is sent as "target_Id".
        if (AVUser.getCurrentUser() != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("target_Id", AVUser.getCurrentUser().getObjectId());
            // On first use the dialog is created; afterwards the same dialog gets new text and is
            // shown again. The other methods here follow the same pattern.
            if (progressDialog == null) {
                progressDialog = DialogUtil.showProgressDialog(this, R.string.photo_loading, false);
                progressDialog.setCancelable(false);
            } else {
                progressDialog.setMessage(getString(R.string.photo_loading));
                progressDialog.show();
            }
            CloudHelper.callCloudFunctionInBackground("getBlackboard", params, new PhotoWallLoadCallback(this));
        }
    }

    @Override
    protected String getCapturedPhotoPath() {
        String photoPath = super.getCapturedPhotoPath();
        if (photoPath != null) {
            if (progressDialog == null) {
                progressDialog = DialogUtil.showProgressDialog(this, R.string.photo_processing, false);
                progressDialog.setCancelable(false);
            } else {
                progressDialog.setMessage(getString(R.string.photo_processing));
                progressDialog.show();
            }
            Message message = new Message();
            message.what = 1028;
            message.obj = photoPath;
            handler.sendMessageDelayed(message, 3000);
        }
        return photoPath;
    }

    @Override
    protected void onPhotoChooserResult(Intent data) {
        super.onPhotoChooserResult(data);
        // Only the first entry of the "photos" list is used; this is the key PhotoChooseActivity
        // fills in finishWithResult, and the list is expected to hold at least one path.
        Uri uri = Uri.fromFile(new File(data.getExtras().getStringArrayList("photos").get(0)));
        String photoPath = null;
        // Below API 19, the path is resolved straight from the Uri. From API 19 on, the file is
        // decoded to a Bitmap and saved again through ImageUtils2.saveToUri, and the path of that
        // new Uri is used.
        if (Build.VERSION.SDK_INT < 19) {
            photoPath = getPathFromUri(uri);
        } else {
            ParcelFileDescriptor parcelFileDescriptor;
            try {
                parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);

                // The descriptor is closed as soon as the bitmap is decoded, before the copy is
                // saved.
                parcelFileDescriptor.close();
                uri = ImageUtils2.saveToUri(getApplicationContext(), image);
                // A null Uri from the save leaves photoPath null.
                photoPath = uri == null ? null : new File(getPathFromUri(uri)).getAbsolutePath();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (progressDialog == null) {
            progressDialog = DialogUtil.showProgressDialog(this, R.string.photo_processing, false);
            progressDialog.setCancelable(false);
        } else {
            progressDialog.setMessage(getString(R.string.photo_processing));
            progressDialog.show();
        }
        Message message = new Message();
        message.what = 1028;
        message.obj = photoPath;
        handler.sendMessageDelayed(message, 3000);
    }

    /**
     * Any earlier fragment under the same tag is removed first, so only one edit dialog exists.
     * Adding the transaction to the back stack lets Back pop the dialog, and show commits the
     * transaction.
     */
    void showEditDialog(String imagePath, int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("photo_edit_dialog");
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.addToBackStack(null);
        // Create and show the dialog.
        PhotoEditFragment newFragment = PhotoEditFragment.newInstance(imagePath, index);
        newFragment.setCallback(new PhotoWallEditListener(this));
        newFragment.show(transaction, "photo_edit_dialog");
    }

    /**
     * The dialog is shown on the calling thread before UploadPhotoTask starts on a new thread with
     * the bitmap, so the upload work does not run on the UI thread.
     */
    void uploadBitmap(Bitmap bitmap) {
        if (progressDialog == null) {
            progressDialog = DialogUtil.showProgressDialog(this, R.string.photo_wall_upload_process, true);
            progressDialog.setCancelable(false);
        } else {
            progressDialog.setMessage(getString(R.string.photo_wall_upload_process));
            progressDialog.show();
        }
        new Thread(new UploadPhotoTask(this, bitmap)).start();
    }
}
