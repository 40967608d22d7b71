/*
 * Runs the game screen. onCreate builds the PaperPlane controller over the plane layout in fly
 * mode 2. onResume starts the controller with the score text as its counter, and both onPause and
 * the help overlay stop it. A PlaneGameEvent from the EventBus shows the final score in a popup.
 * Closing the popup posts a refresh task, and sharing renders the score card to a PNG in the
 * cache. onDestroy releases the controller.
 */
package com.dorbeza.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.dorbeza.R;
import com.dorbeza.chat.CachePaths;
import com.dorbeza.model.event.PlaneGameEvent;
import com.dorbeza.ui.callback.PaperPlane;
import com.dorbeza.ui.callback.TitleActionBarHolder;
import com.dorbeza.util.ImageUtils2;
import com.dorbeza.util.PreferenceFlags;
import com.dorbeza.util.ShareHelper;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * 肺活量挑战: the plane's game mode. Blowing hard into the microphone makes the score count up until
 * the blow weakens; the score then shows in a popup and is uploaded when it beats the stored one.
 */
public class PaperPlaneGameActivity extends BaseActivity {

    @Bind(R.id.game_plane_layout)
    FrameLayout mPlaneLayout;
    @Bind(R.id.game_score)
    TextView mScoreText;
    @Bind(R.id.game_airflow)
    ImageView mAirflow;
    @Bind(R.id.game_popup_layout)
    FrameLayout mPopupLayout;
    @Bind(R.id.game_popup_frame)
    LinearLayout mPopupFrame;
    @Bind(R.id.game_popup_score)
    TextView mPopupScore;

    PaperPlane gameController;
    View helpLayout;
    /**
     * Read once, at the end of onCreate, after the first-run check; if it is still false there,
     * the airflow animation starts at once.
     */
    boolean airflowStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_plane_game);
        ButterKnife.bind(this);
        // The holder connects the title bar's actions to GameActionBar; the holder itself is not
        // kept.
        new TitleActionBarHolder(getWindow().getDecorView(), new GameActionBar(this));
        helpLayout = findViewById(R.id.game_help_layout);
        helpLayout.setOnClickListener(new GameFadeOnClick(this));

        gameController = new PaperPlane(mPlaneLayout);
        gameController.setFlyMode2(2);

        // On the first game the airflow waits until the explanation dialog is confirmed.
        PreferenceFlags.runOnFirstRun("is_PaperPlaneGameActivity_mode_showed", new GameModeDialogCallback(this));
        if (!airflowStarted) {
            startAirflowAnimation();
        }
    }

    /**
     * Assumes that the airflow ImageView's drawable is an AnimationDrawable; any other drawable
     * makes this cast throw ClassCastException.
     */
    final void startAirflowAnimation() {
        ((AnimationDrawable) mAirflow.getDrawable()).start();
    }

    @OnClick(R.id.game_help)
    public void onHelpBtnClick(View view) {
        // Alpha is reset to 0 before the overlay is shown, so each opening fades in from
        // transparent to opaque over 500 ms, even if an earlier fade left it at 1.
        helpLayout.setAlpha(0.f);
        helpLayout.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(helpLayout, "alpha", 1.f);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(500);
        animator.start();

        // The game stays stopped while the help is shown; GameFadeOnClick starts it again.
        gameController.stop();
    }

    /**
     * Explains the game mode again.
     */
    @OnClick(R.id.game_helper)
    public void onClickHelperClick(View view) {
        new GameModeDialogCallback(this).call();
    }

    /**
     * Taps on the score card itself leave the popup open.
     */
    @OnClick(R.id.game_popup_frame)
    public void onPopupFrameClick(View view) {
    }

    /**
     * Closing the score popup starts the next game.
     */
    @OnClick(R.id.game_popup_layout)
    public void onPopupLayoutClick(View view) {
        mPopupLayout.setVisibility(View.GONE);
        // The refresh is posted rather than run directly, so it runs after the current click has
        // been handled and the popup has been hidden.
        mPopupLayout.post(new GameRefreshTask(this));
    }

    /**
     * Shares a picture of the score card.
     */
    @OnClick(R.id.game_share)
    public void onShareClick(View view) {
        // Renders the popup frame, at its current laid-out size, into an ARGB_8888 bitmap. The
        // frame must already be measured, because a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(mPopupFrame.getWidth(), mPopupFrame.getHeight(), Bitmap.Config.ARGB_8888);
        mPopupFrame.draw(new Canvas(bitmap));
        // The file name is fixed, so each share overwrites the previous score image.
        String path = ImageUtils2.saveBitmap(bitmap, new File(CachePaths.getCacheDirPath(), "plane_game_score.png"));
        ShareHelper.share(this, null, false, path);
    }

    public void onEventMainThread(PlaneGameEvent event) {
        // The float score is cast to int, so 12.7 shows as 12: the fraction is dropped, not
        // rounded.
        mPopupScore.setText("肺活量：" + (int) event.score);
        mPopupLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen is registered only between onResume and onPause, so score events posted while
        // it is paused are not delivered here.
        EventBus.getDefault().register(this);
        MobclickAgent.onPageStart("PaperPlaneGameActivity");
        MobclickAgent.onResume(this);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The game starts only when the screen is on; if the activity resumes with the screen off,
        // the controller stays stopped until the next onResume.
        if (pm.isScreenOn()) {
            gameController.start2();
            gameController.setCounterView(mScoreText);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        MobclickAgent.onPageEnd("PaperPlaneGameActivity");
        MobclickAgent.onPause(this);
        // This stop pairs with start2 in onResume, so the game is stopped whenever the activity is
        // paused.
        gameController.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller is released last, after its final stop in onPause.
        gameController.release();
    }
}
