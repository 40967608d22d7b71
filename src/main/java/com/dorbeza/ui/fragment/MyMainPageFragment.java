/*
 * Shows the signed-in user's own profile page: school and grade with a gender icon, distance, tag
 * chips, intro text, and two columns that interleave info cards with photos. Profile data arrives
 * as a BaseData event while the fragment is resumed. updateUserInfo copies it into fields,
 * rebuilds the photo lists and then fetches the user's blackboard object. populatePhotoGrid lays
 * out cards from infoItems and photoItems with shared click listeners. The picker and text dialogs
 * hand confirmed input to listener objects built with this fragment and a field key. saveInfoField
 * writes a value to the blackboard object and relinks that object to the user.
 */
package com.dorbeza.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.dorbeza.FeelingApplication;
import com.dorbeza.R;
import com.dorbeza.model.BaseData;
import com.dorbeza.model.ValueModel;
import com.dorbeza.net.ImageManager;
import com.dorbeza.provider.FeelingDao;
import com.dorbeza.ui.ImagePagerActivity;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.ImageUtils2;
import com.dorbeza.util.ScreenUtils;
import com.dorbeza.util.TagFiller;
import com.dorbeza.widget.AutoLineLayout;
import com.dorbeza.widget.ScrollHelper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyMainPageFragment extends BaseFragment implements ScrollHelper.ViewProvider {
    @Bind(R.id.main_page_school)
    TextView schoolView;
    @Bind(R.id.main_page_distance)
    TextView distanceView;
    @Bind(R.id.main_page_intro)
    TextView introView;
    @Bind(R.id.ll_left)
    LinearLayout ll_left;
    @Bind(R.id.ll_right)
    LinearLayout ll_right;
    @Bind(R.id.main_page_tags)
    AutoLineLayout autoLineLayout;
    @Bind(R.id.school_layout_id)
    LinearLayout mGradeLayout;
    @Bind(R.id.main_page_content_scroll_view)
    ScrollView mScrollView;

    /**
     * Kept parallel to photoUrls: entry i in both lists comes from the same photoWall element, and
     * updateUserInfo rebuilds both lists together.
     */
    private List<ValueModel> photoItems = new ArrayList<>();
    List<String> photoUrls;

    /**
     * Filled by initInfoItems. populatePhotoGrid makes one card per entry, so its size decides how
     * many rows are placed.
     */
    List<ValueModel> infoItems = new ArrayList();

    private boolean isMale;
    private String schoolName = "";
    private String gradeTitle = "";
    private String intro = "";
    private String distance = "";
    private String tags = "";
    private Drawable defaultPhoto;
    private FeelingDao dataProvider;
    ProgressDialog progressDialog;
    BaseData userData;
    private String emptyText;

    private View.OnClickListener photoClickListener = new OptionPickClickListener(this);
    private View.OnClickListener infoClickListener = new ProfileItemClickListener(this);
    /**
     * saveInfoField returns without saving while this field is null.
     */
    AVObject blackboardObject;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_page_content, container, false);
        ButterKnife.bind(this, view);
        currentUser = AVUser.getCurrentUser();
        mGradeLayout.setVisibility(View.GONE);
        // Placeholder for unfilled text fields in createInfoItem.
        emptyText = getString(R.string.black_board_not_input);

        defaultPhoto = getResources().getDrawable(R.drawable.ic_default_photo);

        dataProvider = new FeelingDao(FeelingApplication.getAppContext());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so BaseData events posted while the page
        // is paused are not received here.
        EventBus.getDefault().register(this);
        MobclickAgent.onPageStart("MyMainPageFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        MobclickAgent.onPageEnd("MyMainPageFragment");
    }

    /**
     * EventBus calls this on the main thread for each posted BaseData, which is why it can update
     * views directly.
     */
    public void onEventMainThread(BaseData info) {
        updateUserInfo(info);
    }

    private void updateUserInfo(BaseData info) {
        schoolName = info.getString("schoolName");
        distance = info.getString("distance");
        gradeTitle = info.getString("gradeTitle");
        isMale = info.getBoolean("gender");
        // Only intro is given fallback text for a missing value.
        intro = info.getString("intro", "未填写");
        tags = info.getString("tags");
        userData = info;

        schoolView.setText(schoolName + "的" + gradeTitle);

        if (isMale) {
            schoolView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sex_male, 0);
        } else {
            schoolView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sex_female, 0);
        }

        distanceView.setText(distance);

        TagFiller.fillTags(autoLineLayout, tags, getActivity());

        introView.setText(intro);

        // Expects photoWall to be a list of maps, each holding a url string. The unchecked cast is
        // not verified here.
        List<HashMap<String, Object>> photoWall = (List<HashMap<String, Object>>) info.get("photoWall");

        if (photoUrls == null)
            photoUrls = new ArrayList<>();

        // Both lists are cleared before refilling, so repeated events do not stack duplicate
        // photos.
        photoUrls.clear();

        photoItems.clear();
        // 获取相片
        for (HashMap<String, Object> photo : photoWall) {
            String url = (String) photo.get("url");
            photoUrls.add(url);

            ValueModel photoModel = new ValueModel();
            photoModel.url = url;
            // Own photos get blur level 0, which populatePhotoGrid passes on to the image
            // listener.
            photoModel.gaussianBlur = 0;
            photoItems.add(photoModel);
        }

        // Runs after userData is assigned. createInfoItem reads userData, so initInfoItems must
        // not run before this point.
        loadBlackboard();
    }

    private void loadBlackboard() {
        AVObject blackboardObject = currentUser.getAVObject("blackboard");
        AVQuery<AVObject> query = new AVQuery<>("Blackboard");
        // CACHE_ELSE_NETWORK answers from the local query cache when an entry exists and goes to
        // the server only otherwise.
        query.setCachePolicy(AVQuery.CachePolicy.CACHE_ELSE_NETWORK);
        // Requires the current user to hold a blackboard pointer. The fetched object is handed to
        // MyPageLoadCallback together with this fragment.
        query.getInBackground(blackboardObject.getObjectId(), new MyPageLoadCallback(this)
        );

    }

    final void populatePhotoGrid() {

        // Column width is the screen width minus 24dp, halved. For example, if the screen is
        // 1080px and dpToPx(24) gives 72px, each card is (1080 - 72) / 2 = 504px wide. Photo cells
        // are 1.2 times as tall, which gives 604px after the int cast.
        int width = (ScreenUtils.getScreenWidth(getActivity())
                - DialogUtil.dpToPx(24)) / 2;

        for (int i = 0; i < infoItems.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            params.setMargins(0, DialogUtil.dpToPx(8), 0, 0);

            // Every row i gets a fresh info card. A photo cell is filled only while i is below the
            // photo count, so extra info cards stand alone.
            View view = getActivity().getLayoutInflater().inflate(R.layout.inflate_item1, null);
            view.setLayoutParams(params);
            TextView textView1 = (TextView) view.findViewById(R.id.textView1);
            TextView textView2 = (TextView) view.findViewById(R.id.textView2);
            ImageView lockView = (ImageView) view.findViewById(R.id.iv_lock);
            ValueModel infoItem = infoItems.get(i);

            textView2.setText(infoItem.content);
            textView1.setText(infoItem.title);
            // The tag holds the field key, so the single shared infoClickListener can tell the
            // cards apart.
            view.setTag(infoItem.tag);

            if (infoItem.lock) {
                lockView.setVisibility(View.VISIBLE);
            } else {
                lockView.setVisibility(View.GONE);
            }

            view.setOnClickListener(infoClickListener);


            View view1 = getActivity().getLayoutInflater().inflate(R.layout.inflate_item2, null);
            boolean photoViewValid = i < photoItems.size();

            if (photoViewValid) {
                ValueModel photoItem = photoItems.get(i);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(width, (int) (width * 1.2));
                params2.setMargins(0, DialogUtil.dpToPx(8), 0, 0);
                view1.setLayoutParams(params2);
                ImageView imageView = (ImageView) view1.findViewById(R.id.image);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageManager.load(photoItem.url, ImageManager.createImageListener(imageView, defaultPhoto, defaultPhoto, photoItem.gaussianBlur));
                // The photo cell's tag is its index into photoItems and photoUrls.
                view1.setTag(i);

                ImageView lockView2 = (ImageView) view1.findViewById(R.id.iv_lock);
                if (photoItem.lock) {
                    lockView2.setVisibility(View.VISIBLE);
                } else {
                    lockView2.setVisibility(View.GONE);
                }

                view1.setOnClickListener(photoClickListener);

            }

            // Even rows put the info card on the left and the photo on the right, and odd rows
            // swap them. For i = 0 the info card is on the left; for i = 1 the photo is on the
            // left and the info card on the right.
            if (i % 2 == 0) {
                ll_left.addView(view);

                if (photoViewValid)
                    ll_right.addView(view1);
            } else {
                if (photoViewValid)
                    ll_left.addView(view1);
                ll_right.addView(view);
            }
        }

    }

    /**
     * 初始化用于信息编辑
     */
    final void initInfoItems() {
        // Grade comes from the user object rather than userData and uses a fixed label. Items are
        // appended to whatever infoItems already holds.
        infoItems.add(new ValueModel("年级", "grade", currentUser.getString("grade")));
        infoItems.add(createInfoItem("eat", R.string.black_board_eat));
        infoItems.add(createInfoItem("major", R.string.black_board_major));
        infoItems.add(createInfoItem("hometown", R.string.black_board_hometown));
        infoItems.add(createInfoItem("starSign", R.string.black_board_star));
        infoItems.add(createInfoItem("height", R.string.black_board_height));
        infoItems.add(createInfoItem("stature", R.string.black_board_body));
        infoItems.add(createInfoItem("skill", R.string.black_board_skill));
        infoItems.add(createInfoItem("doubi", R.string.black_board_interest));
        infoItems.add(createInfoItem("niubi", R.string.black_board_craziest));
        infoItems.add(createInfoItem("phonePublic", R.string.black_board_phone));
    }

    private ValueModel createInfoItem(String tag, int resId) {
        ValueModel infoItem = new ValueModel();
        infoItem.title = getString(resId);
        infoItem.tag = tag;

        // The phone row shows the account's mobile number only when userData's phonePublic flag is
        // true; otherwise it shows the fixed not-public text.
        if (tag.equals("phonePublic")) {
            String content;
            if (userData.getBoolean(tag)) {
                content = currentUser.getMobilePhoneNumber();
            } else {
                content = "未公开";
            }
            infoItem.content = content;
        } else {
            String content = userData.getString(tag);


            // These four keys get the not-selected placeholder when empty or null, since
            // TextUtils.isEmpty covers both. Every other key falls back to emptyText.
            if (tag.equals("starSign") || tag.equals("height") || tag.equals("stature")
                    || tag.equals("hometown")) {
                infoItem.content = TextUtils.isEmpty(content) ? "未选择" : content;
            } else {
                infoItem.content = TextUtils.isEmpty(content) ? emptyText : content;
            }
        }

        return infoItem;
    }

    protected void openImagePager(int position, String[] imageUrls) {

        Intent intent = new Intent(activity, ImagePagerActivity.class);

        // The pager receives the URLs after ImageUtils2.convertUrls, plus the index to open at.
        intent.putExtra("image_urls", ImageUtils2.convertUrls(imageUrls));
        intent.putExtra("image_index", position);

        activity.startActivity(intent);
    }

    /**
     * Show a dialog with pickers
     */
    final void showDualPicker(int title, final TextView valueTv, final String[] field1, final String[] field2,
                              final String fieldKey) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setTitle(title);
        dialog.setContentView(R.layout.number_picker_one_line_dialog);
        // The button with id picker_positive gets the confirm listener, and the one with id
        // picker_negative dismisses the dialog.
        Button btnNegative = (Button) dialog.findViewById(R.id.picker_positive);
        Button btnPositive = (Button) dialog.findViewById(R.id.picker_negative);

        final NumberPicker numberPicker2 = (NumberPicker) dialog.findViewById(R.id.picker_number2);
        numberPicker2.setMinValue(0);
        final NumberPicker numberPicker = (NumberPicker) dialog.findViewById(R.id.picker_number);
        numberPicker.setMinValue(0);

        // Each picker runs from 0 to its array length minus 1, so its value is an index into its
        // array. numberPicker2 carries field1 and numberPicker carries field2.
        numberPicker2.setMaxValue(field1.length - 1);
        numberPicker.setMaxValue(field2.length - 1);
        numberPicker2.setDisplayedValues(field1);
        numberPicker.setDisplayedValues(field2);

        // Blocking descendant focus keeps the picker's inner text field from taking focus and
        // raising the keyboard. With wrapping off, the wheel stops at the first and last entries.
        numberPicker2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker2.setWrapSelectorWheel(false);
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setWrapSelectorWheel(false);

        // The confirm listener is given both arrays, both pickers, the dialog and fieldKey.
        btnNegative.setOnClickListener(new TwoPickerConfirmListener(this, valueTv, field1, numberPicker2,
                field2, numberPicker, dialog, fieldKey));
        btnPositive.setOnClickListener(new DismissDialogListener(this, dialog));

        dialog.show();
    }

    final void showSinglePicker(int title, final TextView valueTv, final String[] fields, final String fieldKey) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setTitle(title);
        dialog.setContentView(R.layout.number_picker_one_line_dialog);
        Button btnNegative = (Button) dialog.findViewById(R.id.picker_positive);
        Button btnPositive = (Button) dialog.findViewById(R.id.picker_negative);

        final NumberPicker numberPicker = (NumberPicker) dialog.findViewById(R.id.picker_number);
        numberPicker.setMinValue(0);

        final NumberPicker numberPicker2 = (NumberPicker) dialog.findViewById(R.id.picker_number2);
        numberPicker2.setMinValue(0);
        // The second picker is hidden, so the shared two-picker layout shows a single wheel.
        numberPicker2.setVisibility(View.GONE);

        numberPicker.setMaxValue(fields.length - 1);
        numberPicker.setDisplayedValues(fields);
        // NumberPicker keeps its value between min and max, so an array shorter than 51 entries
        // does not end up at index 50.
        numberPicker.setValue(50);

        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setWrapSelectorWheel(false);

        btnNegative.setOnClickListener(new SinglePickerConfirmListener(this, valueTv, fields,
                numberPicker, dialog, fieldKey));
        btnPositive.setOnClickListener(new CancelDialogListener(this, dialog));

        dialog.show();
    }

    /**
     * 显示编辑文本对话框
     */
    final void showEditDialog(final TextView valueTv, final String fieldKey, final String intro) {
        // The intro argument appears only as a hint, not as prefilled text.
        final EditText inputServer = new EditText(getActivity());
        inputServer.setHint(intro);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.black_board_info_title).setView(inputServer)
                .setPositiveButton("确定", new TextInputConfirmListener(this, inputServer, valueTv, fieldKey))
                .setNegativeButton("取消", new DialogDismissListener(this));
        builder.create().show();
    }

    final void saveInfoField(final TextView view, final String fieldName, final String value) {

        if (currentUser == null)
            currentUser = AVUser.getCurrentUser();

        // Without a loaded blackboard object, nothing is saved and no message is shown.
        if (blackboardObject == null) {
            return;
        }

        blackboardObject.put(fieldName, value);

        // This save has no callback. Only the user save below reports back, through
        // TextSaveCallback with view and value.
        blackboardObject.saveInBackground();

        try {
            currentUser = AVUser.getCurrentUser();

            if (currentUser == null) {
                Toast.makeText(FeelingApplication.getAppContext(), "保存失败，请重试", Toast.LENGTH_SHORT).show();
                return;
            }

            // createWithoutData builds a user reference that holds only the object id. Saving it
            // writes just the blackboard pointer, not every field of the cached current user. The
            // method is declared to throw AVException, which this block catches.
            AVUser tempUser = AVUser.createWithoutData(AVUser.class, currentUser.getObjectId());
            tempUser.put("blackboard", blackboardObject);
            tempUser.saveInBackground(new TextSaveCallback(this, view, value));
        } catch (AVException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public View getScrollableView() {
        // Lets ScrollHelper reach the page's ScrollView.
        return mScrollView;
    }
}
