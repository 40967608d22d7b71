/*
 * Builds an expression image from a server-chosen template. initViews parses the faceResult JSON
 * extra into templetBean, places the uploaded photo inside mFaceLayout at the template's photo
 * slot, and starts Glide loads for the template face and a QR code. transformFace mirrors, scales
 * and rotates faceBitmap, adjustHue sets saturation, mergeFace layers two bitmaps by their
 * left-eye points, and createSticker wraps the results in a FaceLayer with a positioned ImageView
 * kept in stickerItems. Regenerate clears stickerItems and asks a cloud function for a new layout;
 * save-and-share snapshots the container, adds the QR code below, saves the images and opens
 * ShareExpressionActivity.
 */
package com.dorbeza.ui.facepp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dorbeza.R;
import com.dorbeza.model.facepp.FeelingFaceTempletBean;
import com.dorbeza.ui.photo.BasePhotoActivity;
import com.dorbeza.util.CloudHelper;
import com.dorbeza.util.ColorAdjustUtils;
import com.dorbeza.util.ImageSaver;
import com.dorbeza.util.ImageTouchListener;
import com.dorbeza.util.ImageUtils2;
import com.dorbeza.widget.FitBitmapImageView;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * show generated expression.
 */
public class GenerateFaceActivity extends BasePhotoActivity {
    /**
     * Upper bound of the seek bar, 255.
     */
    private static int maxProgress = 0x00ff;
    /**
     * Config for every canvas bitmap created here; RGB_565 has no alpha channel, so areas nothing
     * is drawn onto stay black.
     */
    static Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
    @Bind(R.id.actionbar_title)
    TextView actionbar_title;
    @Bind(R.id.seekBar)
    SeekBar seekBar;
    @Bind(R.id.face_layout)
    RelativeLayout mFaceLayout;

    /**
     * Parsed once in initViews from the faceResult extra; requestFaceLayout reads its layout
     * object id and loadFaceImage its face URL.
     */
    FeelingFaceTempletBean templetBean;

    /**
     * adjust hue.
     */
    static int progressScale = 127;
    /**
     * The seek bar starts at 130, then initViews adds progressScale, so this field holds 257 while
     * the bar shows 130. createSticker puts this value into each sticker's path.
     */
    int progress = 130;
    /**
     * bitmaps of the face image and the QR code.
     */
    Bitmap faceBitmap, qrCodeBitmap;
    /**
     * Both come from intent extras: uploadFilePath is the local photo decoded in setupPhoto and
     * stored as each FaceLayer's label, and objId is sent to the cloud function and prefixed onto
     * sticker paths.
     */
    private String uploadFilePath;
    private String objId;

    /**
     * Filled by createSticker, emptied by the regenerate click; saveAndShare saves the result
     * bitmap of each entry.
     */
    ArrayList<FaceLayer> stickerItems = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_face);
        // Fields must be bound before initViews, which uses actionbar_title, seekBar and
        // mFaceLayout right away.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        actionbar_title.setText(R.string.face_generate_title);
        // The intent must carry the template JSON; Gson returns null for a null string, and
        // setupLayout would then fail on templetBean.
        String faceResult = getIntent().getStringExtra("faceResult");
        objId = getIntent().getStringExtra("objId");
        uploadFilePath = getIntent().getStringExtra("uploadFileAbsolutePath");
        Gson gson = new Gson();
        templetBean = gson.fromJson(faceResult, FeelingFaceTempletBean.class);

        /*设置布局，并加载人脸图*/
        setupLayout(templetBean);
        // The container is reset and the photo placed before the face and QR downloads start.
        loadFaceImage(templetBean);

        seekBar.setMax(maxProgress);
        seekBar.setProgress(progress);
        progress += progressScale;
        seekBar.setOnSeekBarChangeListener(new FaceAdjustSeekListener(this));
    }

    private void loadFaceImage(FeelingFaceTempletBean templetBean) {
        // The QR download starts alongside the face download; onClick starts it again whenever
        // qrCodeBitmap is still null.
        loadQrCode();
        Glide.with(this)
                .load(templetBean.getLayout().getFaceUrl())
                .asBitmap()
                .into(new TemplateBitmapTarget(this, templetBean));
    }

    /**
     * The QR image URL comes from string resources; onClick and saveAndShare treat a null
     * qrCodeBitmap as not yet loaded.
     */
    private void loadQrCode() {
        Glide.with(this)
                .load(getString(R.string.face_qr_code_url))
                .asBitmap()
                .into(new FaceBitmapTarget(this));
    }


    /**
     * Needs faceBitmap. While it is null, initViews runs again: it re-parses the template, resets
     * the layout and restarts both downloads, and no sticker loads start.
     */
    void loadStickers(List<FeelingFaceTempletBean.LayoutBean.LayoutStructureBean.StickersBean> mStickers) {
        if (faceBitmap == null) {
            initViews();
        } else {
            // Each sticker gets its own Glide load of its template's photo URL, delivered to a
            // StickerBitmapTarget that holds that sticker.
            for (int i = 0; i < mStickers.size(); i++) {
                final FeelingFaceTempletBean.LayoutBean.LayoutStructureBean.StickersBean sticker = mStickers.get(i);
                String faceUrl = sticker.getTemplet().getFaceStructure().getPhotoUrl();
                Glide.with(this)
                        .load(faceUrl)
                        .asBitmap()
                        .into(new StickerBitmapTarget(this, sticker));
            }
        }
    }

    /**
     * Copies faceBitmap, mirrors it if the sticker asks, scales it by the resize factor, then
     * rotates it about the left eye onto a fresh canvas of the scaled size. Failures are not
     * thrown: if scaling fails the possibly mirrored copy is returned, and if rotating fails the
     * scaled bitmap is returned, each after the GenerateFaceStarter runnable is posted to the UI
     * thread.
     */
    Bitmap transformFace(FeelingFaceTempletBean.LayoutBean.LayoutStructureBean.StickersBean mSticker) {
        /*首先如果需要翻转，先翻转*/
        Bitmap newFaceBitmap = Bitmap.createBitmap(
                faceBitmap, 0, 0,
                faceBitmap.getWidth(),
                faceBitmap.getHeight());
        Matrix matrix;
        Bitmap resizedFace;
        try {
            // An x scale of -1 mirrors left to right; createBitmap with this matrix returns a
            // flipped bitmap of the same size.
            if (mSticker.getFace().isNeedFlipHorizontal()) {
                Matrix matrix3 = new Matrix();
                matrix3.postScale(-1, 1); // 镜像水平翻转
                newFaceBitmap = Bitmap.createBitmap(newFaceBitmap, 0, 0,
                        newFaceBitmap.getWidth(), newFaceBitmap.getHeight(),
                        matrix3, true);
            }
            //获取缩放
            matrix = new Matrix();
            // Uniform scale by the sticker's resize factor, e.g. 0.5 turns a 400x400 face into
            // 200x200.
            matrix.postScale((float) mSticker.getFace().getResize(), (float) mSticker.getFace().getResize());
            resizedFace = Bitmap.createBitmap(newFaceBitmap, 0, 0,
                    newFaceBitmap.getWidth(), newFaceBitmap.getHeight(),
                    matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
            // 出错提示
            runOnUiThread(GenerateFaceStarter.create(this));
            return newFaceBitmap;
        }
        try {
            //创建新画布
            newFaceBitmap = Bitmap.createBitmap(resizedFace.getWidth(), resizedFace.getHeight(), GenerateFaceActivity.bitmapConfig);
            //旋转
            matrix.reset();
            // getAngle is in radians: dividing by 3.1415 and multiplying by 180 gives degrees, so
            // 0.5236 becomes about 30. Pivoting on the left eye keeps that point fixed; content
            // rotated past the canvas, which is only as large as resizedFace, is cut off.
            matrix.postRotate(
                    ((float) (mSticker.getFace().getAngle() / 3.1415 * 180.0)),
                    (float) mSticker.getFace().getLeftEye().getX(),
                    (float) mSticker.getFace().getLeftEye().getY());
            Canvas canvas = new Canvas(newFaceBitmap);
            canvas.drawBitmap(resizedFace, matrix, new Paint());
            return newFaceBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            // 出错提示，返回缩放后的图
            runOnUiThread(GenerateFaceStarter.create(this));
            return resizedFace;
        }
    }

    final void showError() {
        Toast.makeText(this, "Error.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Only saturation follows the argument, as progressScale / 127: 127 gives 1.0, 0 gives 0.0 and
     * 255 about 2.01. Rotate and brightness are fixed, and the parameter hides the static field of
     * the same name.
     */
    Bitmap adjustHue(Bitmap bitmap, int progressScale) {
        float rotate = -361.41733f;
        float brightness = 0.0f;
        float saturation = progressScale * 1.0f / 127;
        return ColorAdjustUtils.adjustBitmap(bitmap, rotate, brightness, saturation);
    }


    /**
     * Makes a canvas the size of mFaceBitmap. It draws mHsvFlagBitmap offset so the sticker face's
     * left eye lands on the template's left eye, then draws mFaceBitmap on top. Example: template
     * eye (120, 80) and face eye (40, 30) place the lower bitmap at (80, 50).
     */
    public static Bitmap mergeFace(Bitmap mFaceBitmap, FeelingFaceTempletBean.LayoutBean.LayoutStructureBean.StickersBean sticker, Bitmap mHsvFlagBitmap) {
        int g = mFaceBitmap.getWidth();
        int h = mFaceBitmap.getHeight();
        Bitmap newImage = Bitmap.createBitmap(g, h, bitmapConfig);
        Canvas canvas = new Canvas(newImage);

        canvas.drawBitmap(mHsvFlagBitmap,
                (float)((sticker.getTemplet().getFaceStructure().getLeftEye().getX() - sticker.getFace().getLeftEye().getX()*1.0) * 1.0),
                (float)(sticker.getTemplet().getFaceStructure().getLeftEye().getY() - sticker.getFace().getLeftEye().getY()),
                null);
        // Drawn last at the origin, so its opaque pixels cover the offset bitmap and only its
        // transparent areas show what lies beneath.
        canvas.drawBitmap(mFaceBitmap, 0, 0, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return newImage;
    }

    /**
     * Stores the five bitmaps and the sticker in a FaceLayer. It gives the layer an ImageView
     * sized and placed from the sticker's w, h, x and y, and appends the layer to stickerItems.
     * The ImageView is not added to mFaceLayout here.
     */
    final FaceLayer createSticker(Bitmap mHsvMaskBitmap, FeelingFaceTempletBean.LayoutBean.LayoutStructureBean.StickersBean mSticker, Bitmap mTransformedFaceBitmap, Bitmap mFlagBitmap, Bitmap mFaceBitmap) {
        FaceLayer item = new FaceLayer();
        item.setBaseBitmap(mFaceBitmap);
        item.setOverlayBitmap(mTransformedFaceBitmap);
        item.setMaskBitmap(mHsvMaskBitmap);
        item.setResultBitmap(mFlagBitmap);
        item.setSticker(mSticker);
        // The path joins objId, the sticker template's object id and the current progress, e.g.
        // "a", "b" and 257 give "ab257.png".
        item.setPath(objId+mSticker.getTemplet().getObjectId() + progress + ".png");
        item.setLabel(uploadFilePath);

        ImageView imageView = new ImageView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mSticker.getW(), mSticker.getH());
        params.leftMargin = mSticker.getX();
        params.topMargin = mSticker.getY();
        imageView.setLayoutParams(params);
        imageView.setImageBitmap(item.getResultBitmap());
        item.setImageView(imageView);
        stickerItems.add(item);
        return item;
    }

    void setupLayout(FeelingFaceTempletBean templetBean) {
        setupFaceLayout(templetBean);
        setupPhoto(templetBean);
    }

    /**
     * Removes every view from the container, then gives it full parent width and a height from the
     * layout structure's h value.
     */
    private void setupFaceLayout(FeelingFaceTempletBean templetBean) {
        mFaceLayout.removeAllViews();
        FeelingFaceTempletBean.LayoutBean.LayoutStructureBean layoutStructureBean = templetBean.getLayout().getLayoutStructure();
        int width = layoutStructureBean.getH(); //高度（原始背景的高度）
        int height = layoutStructureBean.getH(); //高度（原始背景的高度）
        // LinearLayout parameters, so the container is expected to sit inside a LinearLayout.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width);
        mFaceLayout.setLayoutParams(linearParams);//应用布局参数
    }

    /**
     * Adds the uploaded photo as a matrix-scaled FitBitmapImageView at the photo slot's x, y, w
     * and h, with an ImageTouchListener attached.
     */
    private void setupPhoto(FeelingFaceTempletBean templetBean) {
        FeelingFaceTempletBean.LayoutBean.LayoutStructureBean.PhotoBean photoBean = templetBean.getLayout().getLayoutStructure().getPhoto();
        FitBitmapImageView photoImageView = new FitBitmapImageView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(photoBean.getW(), photoBean.getH());
        photoImageView.setScaleType(ImageView.ScaleType.MATRIX);
        params.leftMargin = photoBean.getX();
        params.topMargin = photoBean.getY();
        photoImageView.setLayoutParams(params);

        // decodeFile returns null for a missing or unreadable path, and the width division below
        // would then throw.
        Bitmap photoBitmap = BitmapFactory.decodeFile(uploadFilePath);
        //缩放设置
        float scalex;
        float scaley;
        scalex = (float) photoBean.getW() / photoBitmap.getWidth();
        scaley = (float) photoBean.getH() / photoBitmap.getHeight();
        // Upscales only when the photo is smaller than the slot on at least one side, using the
        // larger ratio so the slot is covered. Example: slot 300x200 and photo 150x400 give ratios
        // 2.0 and 0.5, so the photo becomes 300x800. A photo larger on both sides keeps its size.
        if (scalex > 1 || scaley > 1) {
            float maxScale = scalex > scaley ? scalex : scaley;
            Matrix matrix = new Matrix();
            matrix.postScale(maxScale, maxScale);
            photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0,
                    photoBitmap.getWidth(), photoBitmap.getHeight(),
                    matrix, true);
        }
        photoImageView.setImageBitmap(photoBitmap);
        this.mFaceLayout.addView(photoImageView);
        photoImageView.setOnTouchListener(new ImageTouchListener(photoImageView));
    }

    @OnClick({R.id.actionbar_back_layout, R.id.re_generate,R.id.save_and_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_back_layout:
                onBackPressed();
                break;
            case R.id.re_generate:
                // Old FaceLayers are dropped before the new layout is requested; views already in
                // mFaceLayout are left alone here.
                stickerItems.clear();
                requestFaceLayout();
                if (qrCodeBitmap == null){
                    loadQrCode();
                }
                break;
            case R.id.save_and_share:
                // Saving needs the QR code; when it is missing, a reload starts and a toast asks
                // the user to tap again later.
                if (qrCodeBitmap == null){
                    loadQrCode();
                    Toast.makeText(activityContext,"正在下载二维码,请稍后点击",Toast.LENGTH_SHORT).show();
                }else {
                    saveAndShare();
                }
                break;
        }
    }

    /**
     * Runs the getFeelingFaceLayout cloud function in the background with the uploaded file id and
     * the current layout id; TemplateFetchCallback receives the reply.
     */
    private void requestFaceLayout() {
        HashMap<String,Object> params = new HashMap<>();
        params.put("fileId",objId);
        params.put("layoutId",templetBean.getLayout().getObjectId());
        CloudHelper.callCloudFunctionInBackground("getFeelingFaceLayout",params,new TemplateFetchCallback(this));
    }

    private void saveAndShare() {
        if (qrCodeBitmap == null) {
            Toast.makeText(activityContext, "获取二维码失败,请重新上传图片", Toast.LENGTH_SHORT).show();
        } else {
            ImageSaver imageSaver = new ImageSaver();
            // Enabling and building the drawing cache makes getDrawingCache return a bitmap of the
            // container as it is laid out now, photo and any child views included.
            mFaceLayout.setDrawingCacheEnabled(true);
            mFaceLayout.buildDrawingCache();
            //1.合成背景与二维码
            saveComposite(mFaceLayout.getDrawingCache());
            //2.保存分离的表情图片
            for (int i = 0,len = stickerItems.size(); i<len;i++){
                FaceLayer item = stickerItems.get(i);
                // Each sticker result is saved with the current time in milliseconds as the name
                // argument.
                imageSaver.saveImage(this, item.getResultBitmap(), ""+System.currentTimeMillis());
            }
        }
    }

    /**
     * Stacks the snapshot above the QR code. The width is the snapshot's and the height is the two
     * heights added, so a 720x900 snapshot with a 300x300 code gives 720x1200, and a QR image
     * wider than the snapshot is cut at the right edge.
     */
    private void saveComposite(Bitmap newImage) {
        Bitmap compositeImage = Bitmap.createBitmap(newImage.getWidth(), newImage.getHeight() + qrCodeBitmap.getHeight(), bitmapConfig);
        Canvas canvas = new Canvas(compositeImage);

        canvas.drawBitmap(newImage, 0, 0, null);
        canvas.drawBitmap(qrCodeBitmap, 0, newImage.getHeight(), null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        ImageSaver imageSaver = new ImageSaver();
        imageSaver.saveImage(this, compositeImage, ""+System.currentTimeMillis());

        // A second copy goes to a JPEG in the external cache dir; its returned path becomes the
        // generatePath extra that ShareExpressionActivity reads.
        String generatePath = ImageUtils2.saveBitmap(compositeImage,new File(getExternalCacheDir(),System.currentTimeMillis()+".jpg"));
        Intent intent = new Intent(this, ShareExpressionActivity.class);
        intent.putExtra("generatePath",generatePath);
        startActivity(intent);
    }


}
