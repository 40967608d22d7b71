/*
 * Shows and edits the signed-in user's blackboard profile, which is a set of text fields plus a
 * photo wall. onCreate binds views in findViews. createPhotoFile then wires the photo adapter,
 * asks the "getBlackboard" cloud function for the wall through scanSavedPhoto, and fetches the
 * user's Blackboard object by id. showInputDialog and the wheel dialogs hand their target TextView
 * to a confirm listener, and takeCapturedPhotoPath copies the TextViews back to the server. Photos
 * from the camera, the gallery or PhotoChooseActivity are put in selectedPhotos and sent by
 * uploadPhotos, and UploadCallback re-runs scanSavedPhoto once a batch of saves completes.
 */
package com.dorbeza.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.dorbeza.FeelingApplication;
import com.dorbeza.R;
import com.dorbeza.model.AVImageFile;
import com.dorbeza.ui.adapter.PhotoWallAdapter;
import com.dorbeza.ui.photo.BasePhotoActivity;
import com.dorbeza.util.CloudHelper;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.ImageUtils2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class BlackBoardActivity extends BasePhotoActivity {
    /**
     * Counts finished saves in a batch of count uploads. With count 3, the first two callbacks
     * only increment the counter. The third closes the upload dialog, and reloads the wall only
     * if it has no error.
     */
    class UploadCallback extends SaveCallback {
        /**
         * Number of save callbacks expected before the batch counts as finished; it is fixed at
         * construction.
         */
        private int count;
        /**
         * Starts at zero for each instance, so every batch needs a new UploadCallback; the atomic
         * counter keeps concurrent increments from being lost.
         */
        private AtomicInteger invokeCount;

        public UploadCallback(int count) {
            this.count = count;
            this.invokeCount = new AtomicInteger(0);
        }

        @Override
        public void done(AVException e) {
            invokeCount.incrementAndGet();
            // Uses ==, so only the callback that brings the count exactly to count closes the
            // dialog; with count 3, a fourth call sees 4 and does nothing.
            if (count == invokeCount.get()) {
                DialogUtil.dismissSafely(uploadDialog);
                if (e == null) {
                    scanSavedPhoto();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_board);
        // Must run first, because createPhotoFile calls photoWall.setAdapter and photoWall stays
        // null until findViews assigns it.
        findViews();
        createPhotoFile();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("BlackBoardActivity");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("BlackBoardActivity");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    private List<String> photoPaths = new ArrayList<String>();

    TextView majorText, starText, hometownText, heightText, gradeText, eatText, craziestText, bodyText, skillText, interestText, phoneText;
    Switch phoneToggle;
    GridView photoWall;
    AVObject blackboardObject;
    ProgressDialog progressDialog;

    /**
     * Column names on the Blackboard object that takeCapturedPhotoPath writes; major is written
     * under the literal "major", and grade is stored on the user instead.
     */
    final static String UPDATE_BODY = "stature";
    final static String UPDATE_INTEREST = "doubi";
    final static String UPDATE_STAR = "starSign";
    final static String UPDATE_SKILL = "skill";
    final static String UPDATE_CRAZIEST = "niubi";
    final static String UPDATE_HOMETOWN = "hometown";
    final static String UPDATE_HEIGHT = "height";
    final static String UPDATE_EAT = "eat";


    /**
     * Local paths of the next upload batch; both callers clear it before adding, so each batch
     * replaces the previous one instead of extending it.
     */
    List<String> selectedPhotos = new ArrayList<String>();
    PhotoWallAdapter photoAdapter;

    List<AVImageFile> photoList;
    List<String> photoNames;
    String[] photoUrls;

    /**
     * Passes the current number of wall photos as "selectedNum"; request code 0 is the only one
     * onActivityResult accepts, so the picker's result leads into uploadPhotos.
     */
    final void createImageFile() {
        final Intent intent = new Intent(this, PhotoChooseActivity.class);
        intent.putExtra("selectedNum", photoNames.size());
        startActivityForResult(intent, 0);
    }

    /**
     * Starts the pager from activityContext rather than this; both refer to this activity once
     * BaseActivity.onCreate has run.
     */
    protected void openImagePager(int position, String[] urls) {
        Intent intent = new Intent(activityContext, ImagePagerActivity.class);
        // All URLs go as a String[] under image_urls, with the starting position under
        // image_index.
        String[] joinedNames = ImageUtils2.convertUrls(urls);
        intent.putExtra("image_urls", joinedNames);
        intent.putExtra("image_index", position);
        activityContext.startActivity(intent);
    }

    public void showAddPhotoDialog() {
        // When a MediaStore.ACTION_IMAGE_CAPTURE intent can be served, a two-item capture/gallery
        // list goes to PhotoActionDialogListener; otherwise startPhotoChooser(1990) runs with no
        // dialog.
        if (isIntentAvailable(this, MediaStore.ACTION_IMAGE_CAPTURE)) {
            new AlertDialog.Builder(this)
                .setTitle(R.string.photo_wall_add_img_title)
                .setItems(new String[] {
                    getString(R.string.photo_wall_capture),
                    getString(R.string.photo_wall_galley) },
                    new PhotoActionDialogListener(this))
                .show();
        } else {
            startPhotoChooser(1990);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 0 with RESULT_OK is handled; cancelled picks and other request codes stop
        // after the superclass call.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (data != null && data.getExtras() != null) {
                ArrayList<String> paths = data.getExtras().getStringArrayList(
                    "photos");
                // A null or empty "photos" list leaves selectedPhotos and the wall untouched and
                // starts no upload.
                if (paths != null && !paths.isEmpty()) {
                    selectedPhotos.clear();
                    selectedPhotos.addAll(paths);
                    photoAdapter.notifyDataSetChanged();
                    // 待上传的图片
                    uploadPhotos();
                }
            }
        }
    }

    protected void showPhotoEditDialog(final int pPosition) {
        // Both items, in array order the big-picture and delete strings, go to
        // PhotoDeleteDialogListener together with pPosition.
        new AlertDialog.Builder(this)
            .setTitle(R.string.photo_wall_edit_img_title)
            .setItems(
                new String[] {
                        getString(R.string.photo_wall_edit_img_big_pic),
                        getString(R.string.photo_wall_edit_img_delete) },
                    new PhotoDeleteDialogListener(this, pPosition)).show();
    }

    private void createPhotoFile() {
        // The null checks let the lists and adapter survive a repeated call; only the first call
        // creates them.
        if (photoList == null) {
            photoList = new ArrayList<AVImageFile>();
        }
        if (photoNames == null) {
            photoNames = new ArrayList<String>();
        }
        if (photoAdapter == null) {
            photoAdapter = new PhotoWallAdapter(photoNames, true, 100);
        }

        photoWall.setAdapter(photoAdapter);
        // The wall load starts before the Blackboard fetch and uses its own loadingDialog, so two
        // progress dialogs can be up at the same time.
        scanSavedPhoto();
        progressDialog = DialogUtil.showProgressDialog(this, "加载中", false);
        progressDialog.setCancelable(false);
        currentUser = AVUser.getCurrentUser();
        // Reads the "blackboard" pointer from the cached current user; only its object id is used
        // below, to fetch the full row.
        blackboardObject = currentUser.getAVObject("blackboard");
        // Without a pointer the spinner closes and a retry toast shows, and the field click
        // listeners are never attached, so the rows ignore taps.
        if (blackboardObject == null) {
            DialogUtil.dismissSafely(progressDialog);
            Toast.makeText(FeelingApplication.getAppContext(), "无法完成请求，请重试", Toast.LENGTH_SHORT).show();
        }
        else {
            AVQuery<AVObject> blackboardQuery = new AVQuery<AVObject>(
                    "Blackboard");

            // The spinner is also handed to DialogUtil.dismissDelayed with 30000 ms, so closing it
            // does not depend only on BlackboardFetchCallback.
            DialogUtil.dismissDelayed(progressDialog, 30000);
            blackboardQuery.getInBackground(blackboardObject.getObjectId(), new BlackboardFetchCallback(this));
            // All ten rows share fieldClickListener, which is a field initializer and so already
            // exists when onCreate reaches this point.
            findViewById(R.id.black_board_major).setOnClickListener(fieldClickListener);
            findViewById(R.id.black_board_star).setOnClickListener(fieldClickListener);
            findViewById(R.id.black_board_hometown).setOnClickListener(fieldClickListener);
            findViewById(R.id.black_board_height).setOnClickListener(fieldClickListener);
            findViewById(R.id.black_board_craziest).setOnClickListener(fieldClickListener);
            findViewById(R.id.black_board_interest).setOnClickListener(fieldClickListener);
            findViewById(R.id.black_board_grade).setOnClickListener(fieldClickListener);
            findViewById(R.id.black_board_body).setOnClickListener(fieldClickListener);
            findViewById(R.id.black_board_skill).setOnClickListener(fieldClickListener);
            findViewById(R.id.black_board_eat).setOnClickListener(fieldClickListener);
        }
    }

    private void findViews() {
        majorText = (TextView)findViewById(R.id.black_board_major_text);
        starText = (TextView)findViewById(R.id.black_board_star_text);
        hometownText = (TextView)findViewById(R.id.black_board_hometown_text);
        heightText = (TextView)findViewById(R.id.black_board_height_text);
        gradeText = (TextView)findViewById(R.id.black_board_grade_text);
        eatText = (TextView)findViewById(R.id.black_board_eat_text);
        craziestText = (TextView)findViewById(R.id.black_board_craziest_text);
        bodyText = (TextView)findViewById(R.id.black_board_body_text);
        skillText = (TextView)findViewById(R.id.black_board_skill_text);
        interestText = (TextView)findViewById(R.id.black_board_interest_text);
        phoneText = (TextView)findViewById(R.id.black_board_phone_text);
        phoneToggle = (Switch)findViewById(R.id.black_board_phone_toggle);
        photoWall = (GridView)findViewById(R.id.black_board_photo_wall);

        // actionbar
        TextView titleText = (TextView)findViewById(R.id.actionbar_title);
        titleText.setText(R.string.black_board_title);
        findViewById(R.id.actionbar_back_layout).setOnClickListener(new BlackBoardCloseListener(this));

        // Wall item taps and the phone visibility switch go to separate listener classes, each
        // given this activity.
        photoWall.setOnItemClickListener(new PhotoItemClickListener(this));
        phoneToggle.setOnCheckedChangeListener(new PhonePublicCheckListener(this));
    }

    private void scanSavedPhoto() {
        // Skipped while the activity is finishing, so a late callback does not open a dialog on a
        // closing screen.
        if (!BlackBoardActivity.this.isFinishing()) {
            Map<String, Object> params = new HashMap<String, Object>();
            String from = AVUser.getCurrentUser().getObjectId();
            // The cloud function receives the current user's own object id as "target_Id", so this
            // screen loads the user's own wall.
            params.put("target_Id", from);

            // loadingDialog is created once as non-cancelable and then reused; later calls reset
            // its message and show it again.
            if (loadingDialog == null) {
                loadingDialog = DialogUtil.showProgressDialog(this, R.string.photo_loading, false);
                loadingDialog.setCancelable(false);
            } else {
                loadingDialog.setMessage(getString(R.string.photo_loading));
                loadingDialog.show();
            }
            // The loading spinner gets a 15000 ms delayed dismiss, half the 30000 ms given to the
            // Blackboard fetch.
            DialogUtil.dismissDelayed(loadingDialog, 15000);
            CloudHelper.callCloudFunctionInBackground("getBlackboard", params, new PhotoWallQueryCallback(this));
        }
    }

    ProgressDialog loadingDialog, uploadDialog;

    final void takeCapturedPhotoPath() {
        // Requires createPhotoFile to have run, because progressDialog is only assigned there; a
        // null blackboardObject skips all of the saving below.
        progressDialog.setMessage("正在保存信息中..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        if(blackboardObject!=null) {
            // Each field is written from the displayed TextView text, so unchanged rows are sent
            // again as they are and an empty row is stored as "".
            blackboardObject.put(UPDATE_BODY, bodyText.getText().toString());
            blackboardObject.put(UPDATE_INTEREST, interestText.getText().toString());
            blackboardObject.put(UPDATE_STAR, starText.getText().toString());
            blackboardObject.put(UPDATE_SKILL, skillText.getText().toString());
            blackboardObject.put(UPDATE_CRAZIEST, craziestText.getText().toString());
            blackboardObject.put(UPDATE_HOMETOWN, hometownText.getText().toString());
            blackboardObject.put(UPDATE_HEIGHT, heightText.getText().toString());
            blackboardObject.put(UPDATE_EAT, eatText.getText().toString());
            blackboardObject.put("major", majorText.getText().toString());

            // Saved without a callback; only the user save below reports through
            // BlackboardSaveCallback, so the result of this save does not reach it.
            blackboardObject.saveInBackground();

            try {
                currentUser = AVUser.getCurrentUser();
                if (currentUser == null) {
                    DialogUtil.dismissSafely(progressDialog);
                    Toast.makeText(FeelingApplication.getAppContext(), "保存失败，请重试", Toast.LENGTH_SHORT).show();
                }
                else {
                    // createWithoutData gives a user reference holding only the object id, and
                    // only the blackboard pointer and grade are set on it.
                    AVObject temp = AVUser.createWithoutData(AVUser.class, currentUser.getObjectId());
                    temp.put("blackboard", blackboardObject);
                    // grade is stored on the user object, not on the Blackboard row like the other
                    // fields.
                    temp.put("grade", gradeText.getText().toString());
                    temp.saveInBackground(new BlackboardSaveCallback(this));
                }
            } catch (AVException ex) {
                ex.printStackTrace();
            }
        }
    }

    private View.OnClickListener fieldClickListener = new BlackboardFieldClickListener(this);

    // 更新用户信息的Dialog
    void showInputDialog(int titleId, TextView textView) {
        // The edit box starts with the row's current text, and EditConfirmListener receives both
        // the row and the box. The dialog is non-cancelable, so it closes only through its
        // buttons.
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.input_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final EditText editText = (EditText)dialogView.findViewById(R.id.input_dialog_edit);
        editText.setText(textView.getText().toString());

        builder.setCancelable(false).setView(dialogView) // 为对话框设置自定义视图
                .setTitle(titleId) // 标题
                .setPositiveButton(R.string.edit_nickname_positive, new EditConfirmListener(this, textView, editText))
                // 确定按钮
                .setNegativeButton(R.string.edit_nickname_negative, new BlackBoardCancelClick(this)).create().show(); // 显示对话框
    }

    // 滑动选择
    final void showSingleWheelDialog(int stringId, final TextView textView, final String[] values) {
        // One-wheel variant: it reuses the two-wheel layout and hides picker_number2 with GONE.
        final Dialog dlg = new Dialog(this);
        dlg.setTitle(stringId);
        dlg.setContentView(R.layout.number_picker_one_line_dialog);
        Button positive = (Button)dlg.findViewById(R.id.picker_positive);
        Button negative = (Button)dlg.findViewById(R.id.picker_negative);
        final NumberPicker picker = (NumberPicker)dlg.findViewById(R.id.picker_number);
        picker.setMinValue(0);
        NumberPicker picker2 = (NumberPicker)dlg.findViewById(R.id.picker_number2);
        picker2.setMinValue(0);
        picker2.setVisibility(View.GONE);
        // The wheel runs over indices 0 to values.length - 1 and shows the strings as labels; with
        // five values the range is 0 to 4.
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(50);
        // Blocking descendant focus stops the picker's inner text field from taking focus, so
        // values can only be scrolled, not typed.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Without wrapping, the wheel stops at the first and last entries instead of cycling.
        picker.setWrapSelectorWheel(false);
        positive.setOnClickListener(new OptionPickerConfirmListener(this, textView, values, picker, dlg));
        negative.setOnClickListener(new BlackBoardDismissClick(this, dlg));
        dlg.show();
    }

    // 滑动选择2

    final void showDoubleWheelDialog(int stringId, final TextView textView, final String[] values, final String[] values2) {
        final Dialog dlg = new Dialog(this);
        dlg.setTitle(stringId);
        dlg.setContentView(R.layout.number_picker_one_line_dialog);
        Button positive = (Button)dlg.findViewById(R.id.picker_positive);
        Button negative = (Button)dlg.findViewById(R.id.picker_negative);
        // The first wheel, fed from values, is the view picker_number2, and the second, fed from
        // values2, is picker_number.
        final NumberPicker picker1 = (NumberPicker)dlg.findViewById(R.id.picker_number2);
        picker1.setMinValue(0);
        final NumberPicker picker2 = (NumberPicker)dlg.findViewById(R.id.picker_number);
        picker2.setMinValue(0);
        // Each wheel indexes its own array; for example, 3 values and 12 values2 give ranges 0–2
        // and 0–11.
        picker1.setMaxValue(values.length - 1);
        picker2.setMaxValue(values2.length - 1);
        picker1.setDisplayedValues(values);
        picker2.setDisplayedValues(values2);

        picker1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker1.setWrapSelectorWheel(false);
        picker2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker2.setWrapSelectorWheel(false);

        // PickerConfirmListener receives the TextView, both arrays, both pickers and the dialog.
        positive.setOnClickListener(new PickerConfirmListener(this, textView, values, picker1, values2, picker2, dlg));
        negative.setOnClickListener(new DialogDismissListener3(this, dlg));
        dlg.show();
    }

    @Override
    protected void onPhotoPicked(Intent data) {
        super.onPhotoPicked(data);
        // data must carry extras, because the bundle is used without a null check.
        Bundle bundle = data.getExtras();
        Bitmap bitmap = (Bitmap) bundle.get("data");
        if (bitmap != null) {
        }
    }

    @Override
    protected String getCapturedPhotoPath() {
        String photoPath = super.getCapturedPhotoPath();
        if (photoPath != null) {
            selectedPhotos.clear();
            selectedPhotos.add(photoPath);
            uploadPhotos();
        }
        return photoPath;
    }

    @Override
    protected void onPhotoChooserResult(Intent data) {
        super.onPhotoPicked(data);
        Uri photoUri = data.getData();
        Bitmap bitmap = null;
        // Below API 19 the uri is turned into a file path by getPathFromUri; from 19 on, the file
        // is opened read-only through the ContentResolver instead.
        if (Build.VERSION.SDK_INT < 19) {
            String photoPath = getPathFromUri(photoUri);
            bitmap = BitmapFactory.decodeFile(photoPath);
        } else {
            ParcelFileDescriptor parcelFileDescriptor = null;
            try {
                // Either caught exception prints its stack trace and leaves bitmap null.
                parcelFileDescriptor = getContentResolver()
                        .openFileDescriptor(photoUri, "r");

                FileDescriptor fileDescriptor = parcelFileDescriptor
                        .getFileDescriptor();
                bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                parcelFileDescriptor.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    private void uploadPhotos() {
        // uploadDialog is created once and then reused like loadingDialog, and PhotoUploadTask,
        // given this activity, starts right after the dialog is shown.
        if (uploadDialog == null) {
            uploadDialog = DialogUtil.showProgressDialog(this,
                    R.string.photo_wall_upload_process, true);
            uploadDialog.setCancelable(false);
        } else {
            uploadDialog
                    .setMessage(getString(R.string.photo_wall_upload_process));
            uploadDialog.show();
        }

        new PhotoUploadTask(this).execute();
    }

    Bitmap decodeSampledBitmap(String path) {
        // Two-pass decode: the bounds-only pass fills the image size, then
        // ImageUtils2.calculateInSampleSize with an 800 by 800 target sets the reduction; if it
        // returns 4, a 3200x2400 file decodes at 800x600.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = ImageUtils2.calculateInSampleSize(options, 800, 800);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // The sampled bitmap is then re-encoded through compressBitmap before it is returned.
        return this.compressBitmap(bitmap);
    }

    private Bitmap compressBitmap(Bitmap bm){
        // Round-trips through JPEG at quality 85: the pixel size stays the same, alpha is dropped,
        // and the returned bitmap is a new decode rather than bm.
        ByteArrayOutputStream boas = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 85, boas);
        byte[] data = boas.toByteArray();
        Bitmap zipedBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, null);
        return zipedBitmap;
    }
}
