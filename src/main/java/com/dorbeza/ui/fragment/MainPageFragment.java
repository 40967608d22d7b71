/*
 * Shows one user's profile page: school and grade with a gender icon, time and distance, tags, an
 * optional intro, and a two-column grid that alternates info cards with photo cards. Data arrives
 * as a BaseData event while the fragment is resumed. fillData copies its values into fields,
 * updates the bound views, builds one photo model per photo-wall entry and then calls the cloud
 * function getBlackboard. buildInfoModels turns a BaseData into eleven info cards, each unlocked
 * by feelingCount, and layoutItems inflates those cards and the photo models into the two columns.
 */
package com.dorbeza.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVUser;
import com.umeng.analytics.MobclickAgent;
import com.dorbeza.R;
import com.dorbeza.model.BaseData;
import com.dorbeza.model.ValueModel;
import com.dorbeza.net.ImageManager;
import com.dorbeza.ui.ImagePagerActivity;
import com.dorbeza.util.CloudHelper;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.ImageUtils2;
import com.dorbeza.util.ScreenUtils;
import com.dorbeza.util.TagFiller;
import com.dorbeza.widget.AutoLineLayout;
import com.dorbeza.widget.ScrollHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainPageFragment extends BaseFragment implements ScrollHelper.ViewProvider {

    @Bind(R.id.main_page_content_scroll_view)
    ScrollView mScrollView;
    @Bind(R.id.black_board_intro_layout)
    LinearLayout mIntroLayout;
    @Bind(R.id.school_layout_id)
    LinearLayout mSchoolLayout;
    @Bind(R.id.main_page_school) TextView schoolView;
    @Bind(R.id.main_page_distance) TextView distanceView;
    @Bind(R.id.main_page_intro) TextView introView;
    @Bind(R.id.ll_left) LinearLayout ll_left;
    @Bind(R.id.ll_right) LinearLayout ll_right;
    @Bind(R.id.main_page_tags) AutoLineLayout autoLineLayout;

    /**
     * Photo-wall URLs in the same order as photoModels, so a photo card's integer tag indexes both
     * lists; the list is created on the first fillData and cleared and refilled on each later one.
     */
    List<String> photoUrls;
    private Drawable defaultPhoto;

    /**
     * Row i of the grid pairs this entry with info card i, so photos beyond the info-card count
     * are never placed.
     */
    List<ValueModel> photoModels = new ArrayList<>();
    List<ValueModel> infoModels = new ArrayList<>();
    private String schoolName = "";
    private String gradeTitle = "";
    private String intro = "";
    private String timeDistance = "";
    private String tags = "";
    /**
     * Read from the event's Feeling key and used as a gate: photos unlock at 100, and each info
     * card unlocks at its own level.
     */
    int feelingCount;
    BaseData baseData;

    private View.OnClickListener photoClickListener = new PhotoClickListener(this);

    private View.OnClickListener infoClickListener = new InfoClickListener(this);

    private boolean isSelf;
    private boolean male;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding right after inflation fills the @Bind fields before any other method can read
        // them.
        View rootView = inflater.inflate(R.layout.main_page_content, container, false);
        ButterKnife.bind(this, rootView);
        defaultPhoto = getResources().getDrawable(R.drawable.ic_default_photo);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means events reach this fragment only
        // while it is resumed, and each register is matched by one unregister.
        EventBus.getDefault().register(this);
        MobclickAgent.onPageStart("MainPageFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        MobclickAgent.onPageEnd("MainPageFragment");
    }

    /**
     * EventBus delivers to this handler on the main thread, which the view updates in fillData
     * require.
     */
    public void onEventMainThread(BaseData baseData) {
        fillData(baseData);
    }

    private void fillData(BaseData baseData) {

        isSelf = baseData.getString("userId").equals(currentUser.getObjectId());
        schoolName = baseData.getString("schoolName");
        timeDistance = baseData.getString("timeGap") + " " + baseData.getString("distance");
        gradeTitle = baseData.getString("gradeTitle");
        male = baseData.getBoolean("gender");
        intro = baseData.getString("intro", "");
        tags = baseData.getString("tags");
        feelingCount = baseData.getInt("Feeling");

        // The fields above are updated even when the fragment is detached; only the view work
        // below is skipped, because it needs a live layout and activity.
        if (!isAdded()) return;
        schoolView.setText(schoolName + "的" + gradeTitle);  //学校名字
        schoolView.setCompoundDrawablesWithIntrinsicBounds(0, 0, male ? R.drawable.sex_male : R.drawable.sex_female, 0);
        // The grid work goes to LayoutItemsRunnable through post, which runs it later on the main
        // thread rather than during this call.
        schoolView.post(new LayoutItemsRunnable(this));
        distanceView.setText(timeDistance);  //时间距离
        TagFiller.fillTags(autoLineLayout, tags, getActivity()); //标签

        // An empty or null intro hides the whole intro block instead of showing empty text.
        if (TextUtils.isEmpty(intro)) {
            mIntroLayout.setVisibility(View.GONE);   //介绍
        } else {
            introView.setText(intro);
        }

        List<HashMap> photoWalls = (List<HashMap>) baseData.get("photoWall");
        if (photoUrls == null) {
            photoUrls = new ArrayList<>();
        }
        photoUrls.clear();
        photoModels.clear();
        for (HashMap photoWall : photoWalls) {
            String photoWallUrl = (String) photoWall.get("url");
            photoUrls.add(photoWallUrl);
            ValueModel model = new ValueModel();
            model.url = photoWallUrl;
            // Photos are shown unblurred once feelingCount reaches 100; below that, they keep
            // ValueModel's default blur setting and show a lock icon.
            if (feelingCount >= 100) {
                model.gaussianBlur = 0;
            } else {
                model.lock = true;  //添加锁
            }
            photoModels.add(model);
        }

       loadBlackboard(baseData);
    }

    /**
     * Does nothing without a logged-in AVUser; otherwise it sends the current user's id as
     * target_Id and hands the event's data to BlackboardCallback for when the result returns.
     */
    private void loadBlackboard(BaseData baseData) {
        final BaseData data = new BaseData();
        if (AVUser.getCurrentUser() == null) return;
        data.putString("target_Id", AVUser.getCurrentUser().getObjectId());
        CloudHelper.callCloudFunctionInBackground("getBlackboard", data, new BlackboardCallback(this, baseData));
    }

    final void layoutItems() {
        // Column width is half of the screen width minus 24dp. For a 1080px screen where
        // dpToPx(24f) is 72, width is (1080 - 72) / 2 = 504: info cards are 504x504 and photo
        // cards are 504 by (int)(504 * 1.2) = 604.
        int width = (ScreenUtils.getScreenWidth(getActivity()) - DialogUtil.dpToPx(24f)) / 2;
        for (int i = 0; i < infoModels.size(); i++) {
            LinearLayout.LayoutParams info_params = new LinearLayout.LayoutParams(width, width);
            info_params.setMargins(0, DialogUtil.dpToPx(8f), 0, 0);
            View infoView = getActivity().getLayoutInflater().inflate(R.layout.inflate_item1, null);
            infoView.setLayoutParams(info_params);

            TextView textView1 = (TextView) infoView.findViewById(R.id.textView1);
            TextView textView2 = (TextView) infoView.findViewById(R.id.textView2);
            ImageView ivLock = (ImageView) infoView.findViewById(R.id.iv_lock);

            ValueModel model = infoModels.get(i);

            textView2.setText(model.content);
            textView1.setText(model.title);
            // The tag has the form key,level from buildModel, for example "height,25", and travels
            // with the view to the info click listener.
            infoView.setTag(model.tag);
            if (model.lock) {
                ivLock.setVisibility(View.VISIBLE);
            } else {
                ivLock.setVisibility(View.GONE);
            }
            infoView.setOnClickListener(infoClickListener);

            View photoView = getActivity().getLayoutInflater().inflate(R.layout.inflate_item2, null);
            // The loop runs over info cards, so with eleven info cards and three photos, rows 0 to
            // 2 get a photo and the later rows show an info card alone.
            boolean hasPhoto = i < photoModels.size();
            if (hasPhoto) {
                ValueModel photoModel = photoModels.get(i);
                LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(width, (int) (width * 1.2));
                param2.setMargins(0, DialogUtil.dpToPx(8f), 0, 0);
                photoView.setLayoutParams(param2);
                ImageView iconView = (ImageView) photoView.findViewById(R.id.image);
                iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageManager.load(photoModel.url, ImageManager.createImageListener(iconView, defaultPhoto, defaultPhoto, photoModel.gaussianBlur));
                photoView.setTag(i);

                ImageView ivLock2 = (ImageView) photoView.findViewById(R.id.iv_lock);
                if (photoModel.lock) {
                    ivLock2.setVisibility(View.VISIBLE);
                } else {
                    ivLock2.setVisibility(View.GONE);
                }
                photoView.setOnClickListener(photoClickListener);
            }

            // Even rows put the info card on the left and the photo on the right, and odd rows
            // swap them, giving a checkerboard: row 0 is info|photo and row 1 is photo|info.
            if (i % 2 == 0) {
                ll_left.addView(infoView);
                if (hasPhoto) ll_right.addView(photoView);
            } else {
                if (hasPhoto) ll_left.addView(photoView);
                ll_right.addView(infoView);
            }
        }
    }

    /**
     * Rebuilds all eleven cards in a fixed order that also fixes their grid rows. A card unlocks
     * once feelingCount is at least its level. With feelingCount 20, grade through starSign (16)
     * unlock, while height (25) and every later card stay locked.
     */
    final void buildInfoModels(BaseData baseData) {
        if (infoModels == null) {
            infoModels = new ArrayList<>();
        } else {
            infoModels.clear();
        }
        infoModels.add(buildModel(baseData, "grade", R.string.black_board_grade, 1));
        infoModels.add(buildModel(baseData, "eat", R.string.black_board_eat, 3));
        infoModels.add(buildModel(baseData, "major", R.string.black_board_major, 6));
        infoModels.add(buildModel(baseData, "hometown", R.string.black_board_hometown, 10));
        infoModels.add(buildModel(baseData, "starSign", R.string.black_board_star, 16));
        infoModels.add(buildModel(baseData, "height", R.string.black_board_height, 25));
        infoModels.add(buildModel(baseData, "stature", R.string.black_board_body, 36));
        infoModels.add(buildModel(baseData, "skill", R.string.black_board_skill, 49));
        infoModels.add(buildModel(baseData, "doubi", R.string.black_board_interest, 64));
        infoModels.add(buildModel(baseData, "niubi", R.string.black_board_craziest, 81));
        infoModels.add(buildModel(baseData, "phonePublic", R.string.black_board_phone, 100));
    }

    private ValueModel buildModel(BaseData baseData, String key, int titleId, int level) {
        // A null BaseData yields a blank card with no title, tag or content.
        if (baseData == null) return new ValueModel();
        ValueModel model = new ValueModel();
        model.title = getString(titleId);
        model.tag = key + "," + level;
        String value = baseData.getString(key);

        if (feelingCount >= level) {
            if ("phonePublic".equals(key)) {
                // The phone card treats an empty value, "0" and "false" all as not shared, and
                // shows the not-public text instead of the value.
                if (TextUtils.isEmpty(value) || value.equals("0") || value.equals("false")) {
                    model.content = "未公开";
                } else {
                    model.content = value;
                }
            } else {
                // checked against the stored field, not the passed data
                String result = this.baseData.getString(key);
                // An empty stored field locks the card even when feelingCount is above its level.
                if (TextUtils.isEmpty(result)) {
                    model.lock = true;
                } else {
                    // These five keys get the not-selected placeholder when empty; the other keys
                    // get the not-filled placeholder.
                    if (key.equals("starSign") || key.equals("height") || key.equals("stature") || key.equals("hometown") || key.equals("grade")) {
                        model.content = TextUtils.isEmpty(value) ? "未选择" : value;
                    } else {
                        model.content = TextUtils.isEmpty(value) ? "未填写" : value;
                    }
                }
            }
        } else {
            model.lock = true;
        }
        return model;
    }

    protected void openImagePager(int position, String[] imageUrls) {
        // Uses the activity field from BaseFragment. image_urls carries the URLs after
        // ImageUtils2.convertUrls, and image_index is the page to open first.
        Intent intent = new Intent(activity, ImagePagerActivity.class);
        intent.putExtra("image_urls", ImageUtils2.convertUrls(imageUrls));
        intent.putExtra("image_index", position);
        activity.startActivity(intent);
    }

    final void showSettingsDialog() {
        // Back and outside touches cannot dismiss this dialog. OK hands control to
        // SettingsClickListener, and Cancel, having a null listener, only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setCancelable(false)
                .setTitle("提示")
                .setMessage("设置过对应的小黑板后才能查看对方相应的信息哦，是否前去设置？")
                .setPositiveButton(android.R.string.ok, new SettingsClickListener(this))
                .setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    final void showUnlockDialog() {
        // There is one button and no cancel, so the dialog stays open until the unlock action,
        // handled by UnlockClickListener, is chosen.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.balck_board_unlock_title)
                .setCancelable(false)
                .setMessage(R.string.balck_board_unlock_content)
                .setPositiveButton(R.string.balck_board_unlock_action, new UnlockClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Through the generated binder's unbind, every view field becomes null, so nothing may
        // touch those fields until the next onCreateView.
        ButterKnife.unbind(this);
    }

    @Override
    public View getScrollableView() {
        // Lets ScrollHelper reach the scroll view; this is null after onDestroyView.
        return mScrollView;
    }

}
