/*
 * Lets the user pick photos from external storage, one folder at a time, and returns the chosen
 * paths to the caller as an activity result. onCreate measures the screen, reads the selection
 * limits from the intent, starts a background scan and attaches the click listeners. Each helper
 * object built here (scan task, handler, listeners) receives this activity, so the package-private
 * fields and final methods are open to them. Choosing a folder in the popup rebuilds the grid
 * adapter for that folder's images. finishWithResult ends the screen with either a cancel or a
 * "photos" list.
 */
package com.dorbeza.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.dorbeza.R;
import com.dorbeza.provider.AlbumDir;
import com.dorbeza.provider.DirPopupWindow;
import com.dorbeza.ui.adapter.PhotoChooseAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class PhotoChooseActivity extends Activity implements DirPopupWindow.DirSelectedListener {
    /**
     * Folder whose images the grid shows after a popup pick; it is replaced on each onDirSelected
     * call.
     */
    File currentDir;
    int photoCount = 0;

    DirPopupWindow dirPopup;
    private int screenHeight;

    /**
     * Highest number of photos the caller allows, read from the "limit" extra (9 if absent) and
     * handed to every adapter built here.
     */
    int limit;
    /**
     * Number already chosen before this screen opened, from the "selectedNum" extra (0 if absent);
     * each new adapter starts counting from it.
     */
    private int selectedNum;
    HashSet<String> selectedPaths = new HashSet<String>();
    List<String> imagePaths;

    PhotoChooseAdapter adapter;
    List<AlbumDir> dirList = new ArrayList<AlbumDir>();
    ProgressDialog progressDialog;
    int loadedCount;

    private GridView gridView;
    private TextView chooseDirView;
    private TextView totalCountView;

    private LinearLayout backLayout;
    TextView titleView;
    private LinearLayout actionLayout;
    RelativeLayout bottomLayout;

    Handler handler = new PhotoChooseHandler(this);

    private void startLoading() {
        // Without mounted external storage, only a toast is shown. Neither the progress dialog nor
        // the scan thread is started, so the grid stays empty.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog is stored in the field before the thread starts, so it already exists by the
        // time the scan task can reach it through this activity.
        progressDialog = ProgressDialog.show(this, null, "正在加载...");
        new Thread(new PhotoScanTask(this)).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_choose);

        // The screen height is read once here; showDirPopup sizes the folder popup from it.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenHeight = outMetrics.heightPixels;

        initViews();
        // initViews has already read limit and selectedNum before loading begins, so adapters
        // built from the scan results use the caller's values.
        startLoading();
        initListeners();
    }

    private void initViews() {
        gridView = (GridView) findViewById(R.id.id_gridView);
        chooseDirView = (TextView) findViewById(R.id.id_choose_dir);
        totalCountView = (TextView) findViewById(R.id.id_total_count);

        backLayout = (LinearLayout) findViewById(R.id.actionbar_back_layout);
        titleView = (TextView) findViewById(R.id.actionbar_title);
        actionLayout = (LinearLayout) findViewById(R.id.actionbar_action_layout);
        bottomLayout = (RelativeLayout) findViewById(R.id.id_bottom_ly);

        actionLayout.setVisibility(View.VISIBLE);
        titleView.setText("选择图片");

        Intent intent = getIntent();
        limit = intent.getIntExtra("limit", 9);
        selectedNum = intent.getIntExtra("selectedNum", 0);
    }

    private void initListeners() {
        bottomLayout.setOnClickListener(new PhotoChoosePopupOpen(this));
        backLayout.setOnClickListener(new PhotoChooseCancelClick(this));
        actionLayout.setOnClickListener(new PhotoChooseDoneClick(this));
    }

    /**
     * The grid is filled only when imagePaths has entries. A null or empty list just shows a toast
     * and leaves any earlier adapter in place. The label shows photoCount rather than the list
     * size, so the two values are set separately.
     */
    final void showPhotos() {
        if (imagePaths != null && imagePaths.size() > 0) {
            adapter = new PhotoChooseAdapter(getApplicationContext(), imagePaths, selectedNum, limit);
            gridView.setAdapter(adapter);
            // Every call builds a fresh adapter, so new listener objects are attached to it each
            // time.
            adapter.setCountListener(new PhotoChooseCountWatcher(this));
            adapter.setSingleSelectListener(new PhotoChooseSelectCallback(this));
            totalCountView.setText(photoCount + "张");
        } else {
            Toast.makeText(getApplicationContext(), "擦，一张图片没扫描到", Toast.LENGTH_SHORT).show();
        }
    }

    final void showDirPopup() {
        // Builds the popup without showing it, at full width and 70% of the screen height. For
        // example, a 1920 px screen gives (int)(1920 * 0.7) = 1344 px. The popup gets this
        // activity's dirList and reports picks to onDirSelected.
        dirPopup = new DirPopupWindow(WindowManager.LayoutParams.MATCH_PARENT,
                (int) (screenHeight * 0.7), dirList,
                LayoutInflater.from(getApplicationContext()).inflate(R.layout.photo_choose_list_dir, null));

        dirPopup.setOnDismissListener(new PhotoChoosePopupDismiss(this));
        dirPopup.setOnDirSelectedListener(this);
    }

    /**
     * A null or empty list ends with RESULT_CANCELED and no data. Otherwise the list goes back
     * under "photos" with RESULT_OK, which requires the caller to pass an ArrayList for the cast
     * below.
     */
    final void finishWithResult(List<String> resultUrls) {
        if (resultUrls == null || resultUrls.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<String> photos = (ArrayList<String>) resultUrls;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("photos", photos);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
        resultUrls.clear();
    }

    @Override
    public void onDirSelected(AlbumDir dir, List<AlbumDir> dirList) {
        currentDir = new File(dir.getPath());
        String[] imageArr = currentDir.list(new ImageFileFilter());
        int i = imageArr.length;
        // Names from the filter become full paths in place. For example, folder /sdcard/DCIM and
        // name a.jpg give /sdcard/DCIM/a.jpg.
        for (int j = 0; j < i; j++) {
            imageArr[j] = currentDir.getPath() + File.separator + imageArr[j];
        }
        // Arrays.asList gives a fixed-size list backed by imageArr.
        imagePaths = Arrays.asList(imageArr);
        adapter = new PhotoChooseAdapter(getApplicationContext(), imagePaths, selectedNum, limit);
        gridView.setAdapter(adapter);
        adapter.setCountListener(new PhotoChooseCountListener(this));
        adapter.setSingleSelectListener(new PhotoChooseSelectListener(this));

        // The count label uses the folder's own count, not imageArr.length.
        totalCountView.setText(dir.getCount() + "张");
        chooseDirView.setText(dir.getFileName());

        // The pick arrives from dirPopup, so the popup exists here.
        dirPopup.dismiss();

        // Every flag is cleared before the chosen folder is marked, so at most one folder in the
        // list shows as selected.
        for (int k = 0; k < dirList.size(); k++) {
            dirList.get(k).setSelected(false);
        }

        dir.setSelected(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page timing is paired with the matching calls in onPause.
        MobclickAgent.onPageStart("PhotoChooseActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PhotoChooseActivity");
        MobclickAgent.onPause(this);
    }

}
