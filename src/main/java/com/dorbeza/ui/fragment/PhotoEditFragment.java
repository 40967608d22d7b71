/*
 * Shows a full-screen dialog for editing a picked photo, loaded from the path and type stored in
 * newInstance's arguments. Type 2 decodes a downsampled copy straight into the ClipImageLayout and
 * hides the blur controls. Any other type keeps the blur seek bar and starts BitmapLoadRunnable on
 * a new thread in onStart instead. Tapping the action area sends the blur level to the
 * update_Clarity cloud function under a progress dialog. UploadPhotoCallback receives the result.
 * A caller registers a ClipResultListener through setCallback.
 */
package com.dorbeza.ui.fragment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorbeza.R;
import com.dorbeza.util.CloudHelper;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.ImageUtils2;
import com.dorbeza.widget.ClipImageLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment for cropping an image.
 */

public class PhotoEditFragment extends DialogFragment implements View.OnClickListener {

    RelativeLayout editLayout;
    ClipImageLayout clipLayout;
    Bitmap sourceBitmap;
    Bitmap resultBitmap;
    private int photoType;
    ProgressDialog progressDialog;
    ClipResultListener callback;
    /**
     * Starts at 10, matching the seek bar's initial progress. getBlurLevel adds 10 before the
     * value is sent.
     */
    int blurLevel;

    public static PhotoEditFragment newInstance(String photoPath, int photoType) {
        PhotoEditFragment fragment = new PhotoEditFragment();

        Bundle args = new Bundle();
        args.putString("intent_photo_path", photoPath);
        args.putInt("intent_photo_type", photoType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.PhotoEditDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_photo_edit, container, false);

        TextView titleText = (TextView) view.findViewById(R.id.actionbar_title);
        TextView uploadText = (TextView) view.findViewById(R.id.loading_text);
        clipLayout = (ClipImageLayout) view.findViewById(R.id.id_clipImageLayout);
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.photo_edit_blur_level);
        editLayout = (RelativeLayout) view.findViewById(R.id.photo_edit_layout);
        view.findViewById(R.id.actionbar_back_layout).setOnClickListener(new PhotoEditCloseListener(this));
        LinearLayout actionLayout = (LinearLayout) view.findViewById(R.id.actionbar_action_layout);
        actionLayout.setVisibility(View.VISIBLE);
        actionLayout.setOnClickListener(this);
        blurLevel = 10;

        // This dialog covers only the synchronous decode below and is dismissed before the view is
        // returned.
        progressDialog = DialogUtil.showProgressDialog(getActivity(), R.string.photo_processing, false);
        seekBar.setMax(20);
        seekBar.setProgress(10);
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        String photoPath = getArguments().getString("intent_photo_path");
        // The type defaults to 2 when the argument is missing.
        photoType = getArguments().getInt("intent_photo_type", 2);

        if (photoType == 2) {
            titleText.setText(R.string.photo_edit_title);
            view.findViewById(R.id.photo_edit_blur_layout).setVisibility(View.GONE);
        } else {
            titleText.setText(R.string.avatar_edit_title);
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        //Indicate that we only want to get bound of bitmap.
        opts.inJustDecodeBounds = true;

        opts.inPurgeable = true;
        // Set the bitmap pixel type
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        // This pass returns no bitmap and only fills outWidth and outHeight, which
        // calculateInSampleSize needs.
        BitmapFactory.decodeFile(photoPath, opts);

        // The sampling factor is computed from the measured size against a 200 by 200 target. The
        // second decode then reads pixels at that reduced size.
        opts.inSampleSize = ImageUtils2.calculateInSampleSize(opts, 200, 200);
        opts.inJustDecodeBounds = false;
        sourceBitmap = BitmapFactory.decodeFile(photoPath, opts);

        // For type 2, the image and edit layout are set up only when decoding returned a bitmap.
        if (sourceBitmap != null && photoType == 2) {
            clipLayout.setmZoomImageView(sourceBitmap);
            editLayout.setVisibility(View.VISIBLE);
        }

        progressDialog.dismiss();
        uploadText.setVisibility(View.GONE);

        return view;
    }

    Handler handler = new ZoomImageHandler(this);

    @Override
    public void onStart() {
        super.onStart();

        // Type 2 already loaded its image in onCreateView, so only other types start the
        // background thread.
        if (photoType == 2)
            return;

        new Thread(new BitmapLoadRunnable(this)).start();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setCallback(ClipResultListener callback) {
        this.callback = callback;
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new ZoomSeekBarListener(this);

    public int getBlurLevel() {
        // With blurLevel at its initial 10, this returns 20, which is sent as the string "20".
        return blurLevel + 10;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_action_layout:
                // A non-cancelable dialog stays up while the cloud call runs. It replaces the one
                // from onCreateView in progressDialog.
                progressDialog = DialogUtil.showProgressDialog(getActivity(), "正在上传模糊度", false);
                progressDialog.setCancelable(false);

                Map<String, Object> params = new HashMap<>();
                params.put("gaussianBlur", String.valueOf(getBlurLevel()));

                CloudHelper.callCloudFunctionInBackground("update_Clarity", params, new UploadPhotoCallback(this));

                break;
        }
    }

    public interface ClipResultListener {
        void onImageClipped(Bitmap bitmap);
    }
}
