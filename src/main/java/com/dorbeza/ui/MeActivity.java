/*
 * Shows the signed-in user's profile header (nickname, gender icon, avatar and school lookup) and
 * routes taps on its menu rows to one shared click listener. onCreate sets the layout and then
 * binds views and listeners through createImageFile. Every onResume repopulates those views from
 * the inherited currentUser through getAlbumDirectory, so the binding must already have happened.
 * The School record is fetched asynchronously by id and handed to MeUserInfoCallback along with
 * this activity.
 */
package com.dorbeza.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.umeng.analytics.MobclickAgent;
import com.dorbeza.R;
import com.dorbeza.net.ImageManager;
import com.dorbeza.ui.photo.BasePhotoActivity;
import com.dorbeza.widget.CircleImageView;

/**
 * 个人中心页
 */
public class MeActivity extends BasePhotoActivity {
    private TextView nameView;  //用户名
    private ImageView sexView;  //性别
    private CircleImageView avatarView; //用户头像

    /**
     * A single MeMenuClickListener, built with this activity, serves all four rows wired in
     * createImageFile.
     */
    private View.OnClickListener clickListener = new MeMenuClickListener(this);

    /**
     * Package-private, like the two strings below, so other classes in this package can reach
     * them.
     */
    TextView schoolInfoView; //用户学校,年级
    String userSchool;
    String userGrade;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MeActivity");
        // The refresh runs on every resume, not once in onCreate, so profile changes made on other
        // screens show when the user comes back.
        getAlbumDirectory();
        MobclickAgent.onResume(MeActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the page session opened by onPageStart in onResume; the two calls must stay
        // paired.
        MobclickAgent.onPageEnd("MeActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
        // Must run before onResume, which dereferences the views bound here.
        createImageFile();

    }

    private void getAlbumDirectory() {
        nameView.setText(currentUser.getString("nickname"));
        // A missing gender counts as male: null makes the expression true, which picks sex_male
        // below.
        boolean gender = currentUser.get("gender") == null || (boolean) currentUser.get("gender");
        //根据性别设置性别图标
        sexView.setImageResource(gender ? R.drawable.sex_male : R.drawable.sex_female);
        AVObject schoolObj = currentUser.getAVObject("school");
        if (schoolObj != null) {
            // The user's school field only holds a pointer, so the full School row is queried by
            // its object id and the result goes to MeUserInfoCallback off the main flow.
            new AVQuery<AVObject>("School").getInBackground(schoolObj.getObjectId(), new MeUserInfoCallback(this));
        }
        // Despite its name, this call only fills the avatar view.
        showReLoginDialog();
    }

    private void createImageFile() {
        avatarView = (CircleImageView) findViewById(R.id.me_avatar);
        nameView = (TextView) findViewById(R.id.me_name);
        schoolInfoView = (TextView) findViewById(R.id.me_school_info);
        sexView = (ImageView) findViewById(R.id.me_sex);

        //	关闭按钮
        findViewById(R.id.actionbar_back_layout)
                .setOnClickListener(new MeCloseListener(this));

        TextView title = (TextView) findViewById(R.id.actionbar_title);
        title.setText("我");

        findViewById(R.id.user_info_layout).setOnClickListener(clickListener);
        findViewById(R.id.me_user_desc).setOnClickListener(clickListener);
        findViewById(R.id.me_user_blackboard).setOnClickListener(clickListener);
        findViewById(R.id.me_user_tags).setOnClickListener(clickListener);
    }

    public void showReLoginDialog() {
        if (currentUser.get("avatar") == null) {
            avatarView.setImageResource(R.drawable.ic_default_user);
        } else {
            // Asks for a 300x300 thumbnail URL; the default user drawable is used both while
            // loading and on failure.
            ImageManager.load(currentUser.getAVFile("avatar").getThumbnailUrl(false, 300, 300), ImageManager.createImageListener(avatarView,
                    this.getResources().getDrawable(R.drawable.ic_default_user),
                    this.getResources().getDrawable(R.drawable.ic_default_user)));
        }
    }

}
