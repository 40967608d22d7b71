/*
 * Lets the user share the image whose path arrives as the generatePath extra. It shows three
 * example pictures and a three-column grid of six share platforms, whose item clicks go to
 * ShareMenuItemListener. uploadImage decodes the image subsampled toward 600x600, encodes it as
 * JPEG and saves it as an AVFile in the background. postToFeed sends that file's URL and the
 * device coordinates to the addPost cloud function.
 */
package com.dorbeza.ui.facepp;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVGeoPoint;
import com.bumptech.glide.Glide;
import com.dorbeza.R;
import com.dorbeza.model.PlatformBean;
import com.dorbeza.ui.BaseActivity;
import com.dorbeza.ui.adapter.BaseRecyclerAdapter;
import com.dorbeza.util.CloudHelper;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.ImageUtils2;
import com.dorbeza.util.LocationHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareExpressionActivity extends BaseActivity {
    @Bind(R.id.actionbar_title)
    TextView actionbar_title;
    @Bind(R.id.iv_glide)
    ImageView iv_glide;
    @Bind(R.id.iv_glide2)
    ImageView iv_glide2;
    @Bind(R.id.iv_glide3)
    ImageView iv_glide3;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;
    /**
     * Filled by initPlatforms, which onCreate calls before initViews hands the list to
     * PlatformAdapter.
     */
    private List<PlatformBean> platforms = new ArrayList<>();

    String generatePath;
    /**
     * Created and shown by uploadImage.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_expression);
        ButterKnife.bind(this);

        // Path of the composite JPEG saved by GenerateFaceActivity; uploadImage reads the file at
        // this path.
        generatePath = getIntent().getStringExtra("generatePath");
        initPlatforms();
        initViews();
    }

    private void initPlatforms() {
        platforms.add(new PlatformBean(R.drawable.sharefeeling2x, "Moodbox社区"));
        platforms.add(new PlatformBean(R.drawable.sns_icon_242x, "QQ好友"));
        platforms.add(new PlatformBean(R.drawable.sns_icon_222x, "微信好友"));
        platforms.add(new PlatformBean(R.drawable.sns_icon_232x, "微信朋友圈"));
        platforms.add(new PlatformBean(R.drawable.sns_icon_12x, "新浪微博"));
        platforms.add(new PlatformBean(R.drawable.sns_icon_62x, "QQ空间"));
    }

    private void initViews() {
        Glide.with(this).load(R.drawable.share_example_1).into(iv_glide);
        Glide.with(this).load(R.drawable.share_example_2).into(iv_glide2);
        Glide.with(this).load(R.drawable.share_example_3).into(iv_glide3);
        actionbar_title.setText("保存与分享");
        // Three columns, so the six platforms fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new PlatformAdapter(this, this, platforms, R.layout.share_expression_item);
        adapter.setOnItemClickListener(new ShareMenuItemListener(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 上传图片，最大600*600
     */
    final void uploadImage() {
        progressDialog = DialogUtil.showProgressDialog(this, R.string.post_process, false);
        progressDialog.show();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The returned bitmap is ignored; only the JPEG bytes written into baos are uploaded.
        decodeSampledBitmap(generatePath, baos);
        /*save to cloud*/
        AVFile file = new AVFile("image_1.jpg", baos.toByteArray());
        file.saveInBackground(new ShareUploadCallback(this, file, 0));
    }

    /**
     * 压缩图片上传
     * @param filePath 图片路径
     */
    private Bitmap decodeSampledBitmap(String filePath, ByteArrayOutputStream baos) {
        // The first pass with inJustDecodeBounds only fills outWidth and outHeight, which
        // calculateInSampleSize needs; the second pass decodes pixels at that sample size in
        // RGB_565.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // Calculate inSampleSize
        options.inSampleSize = ImageUtils2.calculateInSampleSize(options, 600, 600);
        // decodeFile returns null for an unreadable path, and compressToJpeg would then throw.
        Bitmap newBitmap = BitmapFactory.decodeFile(filePath, options);
        return compressToJpeg(newBitmap, baos);
    }

    /**
     * 压缩图像
     */
    private Bitmap compressToJpeg(Bitmap newBitmap, ByteArrayOutputStream baos) {
        // Compress and save as JPEG
        if (baos == null) {
            // A stream made here is local, so the caller would not get the bytes; uploadImage
            // passes its own non-null stream.
            baos = new ByteArrayOutputStream();
        }
        // Quality 100 keeps JPEG loss small; the size reduction comes from the sampled decode.
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        Bitmap mBitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
        return mBitmap;
    }

    /**
     * 发布到feed
     *
     * @param imageFile feed中的图片
     */
    final void postToFeed(AVFile imageFile) {
        // Builds postContent as {content:" ", object:[{type:-2, content:url, index:0}]}; index is
        // the array length before the put, which is 0 here.
        HashMap<String,Object> params = new HashMap<>();
        JSONObject postJson = new JSONObject();
        JSONObject objectChild = new JSONObject();
        JSONArray postArray = new JSONArray();
        try {
            // content
            postJson.put("content", " ");
            // object
            objectChild.put("type", -2);
            objectChild.put("content", imageFile.getUrl());
            objectChild.put("index",postArray.length());
            // push the object child
            postArray.put(objectChild);
            postJson.put("object",postArray);
        } catch (JSONException e) {
            // ignored
        }

        params.put("postContent",postJson.toString());
        // GeoPoint
        LocationHelper locationHelper = LocationHelper.getInstance();
        // Coordinates come from the LocationHelper singleton's current fields and are sent as
        // "lat,lng" text, e.g. "10.5,20.25".
        AVGeoPoint location = new AVGeoPoint(locationHelper.latitude, locationHelper.longitude);
        params.put("location", location.getLatitude() + "," + location.getLongitude());
        // topicTitles is empty
        params.put("topicTitles","");
        CloudHelper.callCloudFunctionInBackground("addPost", params, new SharePostCallback(this));
    }

    @OnClick(R.id.actionbar_back_layout)
    public void onClick() {
        finish();
    }
}
