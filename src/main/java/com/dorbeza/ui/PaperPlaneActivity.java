/*
 * Runs the paper plane screen: it binds views, wraps the plane layout in a PaperPlane controller
 * and animates the airflow image. Tapping edit opens PaperPlaneEditActivity with request code 1,
 * and the returned text is stored in the controller. Event bus events drive the flight:
 * PlaneFlyEvent hides the chrome and sends the text, PlaneSentEvent records success, and
 * PlaneFlyEndEvent schedules PlaneSendFinishTask. Events arrive only between onResume and onPause.
 * The controller starts on resume, stops on pause or when help opens, and is released on destroy.
 */
package com.dorbeza.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.dorbeza.FeelingApplication;
import com.dorbeza.R;
import com.dorbeza.model.event.PlaneFlyEndEvent;
import com.dorbeza.model.event.PlaneFlyEvent;
import com.dorbeza.model.event.PlaneSentEvent;
import com.dorbeza.ui.callback.PaperPlane;
import com.dorbeza.ui.callback.TitleActionBarHolder;
import com.dorbeza.util.CloudHelper;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.PrefsHelper;

import de.greenrobot.event.EventBus;

public class PaperPlaneActivity extends BaseActivity {

    @Bind(R.id.paper_plane)
    ImageView mPaperPlane;
    @Bind(R.id.paper_edit_text)
    ImageView mPlaneEditText;
    @Bind(R.id.paper_plane_layout)
    FrameLayout mPlaneLayout;
    @Bind(R.id.paper_bottom_layout)
    FrameLayout mBottomLayout;

    @Bind(R.id.paper_airflow)
    ImageView mAirflow;
    @Bind(R.id.paper_blow_text)
    ImageView mBlowText;
    @Bind(R.id.paper_plane_help)
    ImageView mHelpBtn;

    /**
     * Created in initViews after views are bound. The lifecycle methods still null-check it before
     * use.
     */
    PaperPlane flyController;
    private TitleActionBarHolder overlay;
    /**
     * Resolved lazily on the first help tap and reused on later taps.
     */
    View helpView;
    /**
     * sentSuccess is written by PlaneSentEvent and read by PlaneFlyEndEvent to pick the delay.
     * firstLogin comes from the "firstLogin" extra and defaults to false.
     */
    boolean sentSuccess, firstLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_plane);
        firstLogin = getIntent().getBooleanExtra("firstLogin", false);

        initViews();
    }

    private void initViews() {
        // Binding must come first, because the overlay, the controller and refreshPlaneState all
        // read the bound fields.
        ButterKnife.bind(this);
        overlay = new TitleActionBarHolder(getWindow().getDecorView(), new PaperPlaneBinderCallback(this));
        flyController = new PaperPlane(mPlaneLayout);
        flyController.setFlyMode2(1);

        refreshPlaneState();
        //播放气流动画
        mAirflow.post(new PaperPlaneRunnable(this));
    }

    /**
     * Casts the airflow drawable to AnimationDrawable, so the layout must give mAirflow an
     * animation-list drawable, or this throws ClassCastException.
     */
    final void startAirflowAnimation() {
        ((AnimationDrawable) mAirflow.getDrawable()).start();
    }

    /**
     * Empty controller text shows ic_plane_edit, otherwise ic_plane_change. On first login it also
     * shows a top toast 80dp down and stores true under "update" plus the version, e.g.
     * "update1.2" for version "1.2".
     */
    private void refreshPlaneState() {
        mPlaneEditText.setImageResource(TextUtils.isEmpty(flyController.getText()) ?
                R.drawable.ic_plane_edit : R.drawable.ic_plane_change);

        if (firstLogin) {
            Toast toast = Toast.makeText(this,"吹走纸飞机，开启你的feeling之旅吧！", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, DialogUtil.dpToPx(80.0F));
            toast.show();

            String versionName = CloudHelper.getAppVersion();
            PrefsHelper.putBoolean2(FeelingApplication.getAppContext(), "update" + versionName, true);
        }
    }

    /**
     * Request code 1 is the one onActivityResult checks for.
     */
    @OnClick(R.id.paper_edit_text)
    public void onPlaneEditClick(View view) {
        Intent intent = new Intent(this, PaperPlaneEditActivity.class);
        intent.putExtra("text", flyController.getText());
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.paper_plane_help)
    public void onHelpBtnClick(View view) {
        // ViewStub removes itself from the hierarchy once inflated. So if the stub is gone, the
        // help layout already exists and is found by its own id; otherwise the stub is inflated
        // now.
        if (null == helpView) {
            View viewStub = findViewById(R.id.paper_help_stub);
            if (null == viewStub) {
                helpView = findViewById(R.id.paper_help_layout);
            } else {
                helpView = ((ViewStub)viewStub).inflate();
            }

            helpView.setOnClickListener(new PlaneFadeOnClick(this));
        }

        // Alpha is reset to 0 on every tap so the 500 ms fade to 1 replays each time help opens.
        helpView.setAlpha(0.f);
        helpView.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(helpView,
                "alpha", 1.f);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(500);
        animator.start();

        if (flyController != null) {
            flyController.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        MobclickAgent.onPageStart("PaperPlaneActivity");
        MobclickAgent.onResume(this);

        // The controller starts only while the screen is on, so a resume with the screen off
        // leaves the plane stopped.
        if (flyController != null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (pm.isScreenOn()) {
                flyController.start2();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so no events are delivered while the activity
        // is paused.
        EventBus.getDefault().unregister(this);
        MobclickAgent.onPageEnd("PaperPlaneActivity");
        MobclickAgent.onPause(this);

        if (flyController != null) {
            flyController.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (flyController != null) {
            flyController.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request 1 is applied. The icon is then recomputed with the
        // same empty-text rule as refreshPlaneState.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            flyController.setText(data.getStringExtra("text"));
            mPlaneEditText.setImageResource(TextUtils.isEmpty(flyController.getText()) ?
                    R.drawable.ic_plane_edit : R.drawable.ic_plane_change);
        }
    }

    /**
     * Hides the title overlay and bottom bar and stops the airflow animation before the plane is
     * sent.
     */
    public void onEventMainThread(PlaneFlyEvent event) {
        overlay.getLayout().setVisibility(View.GONE);
        mBottomLayout.setVisibility(View.GONE);

        AnimationDrawable animation = (AnimationDrawable) mAirflow.getDrawable();
        animation.stop();

        flyController.send(flyController.getText());
    }

    public void onEventMainThread(PlaneSentEvent event) {
        // The last result is kept for PlaneFlyEndEvent. On failure the error message is shown as a
        // short toast.
        sentSuccess = event.success;
        if (!event.success) {
            Toast.makeText(this, event.errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    public void onEventMainThread(PlaneFlyEndEvent event) {
        // PlaneSendFinishTask runs 500 ms after a successful send, or 2000 ms after a failed one.
        mPlaneLayout.postDelayed(new PlaneSendFinishTask(this), sentSuccess ? 500 : 2000);
    }

    @Override
    public void onBackPressed() {
        // On first login MainActivity is started before the default back handling finishes this
        // screen.
        if (firstLogin) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }
}
