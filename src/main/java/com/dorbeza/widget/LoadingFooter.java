/*
 * Wraps an inflated list footer with a progress bar, a text line and a hint image, and switches
 * which one shows according to a LoadingState. setState(status) updates the views at once.
 * setState(status, delay) posts a LoadingStateRunnable that makes the same call later. The
 * constructor installs a click listener that does nothing, and setOnClickListener replaces it.
 */
package com.dorbeza.widget;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorbeza.R;

public class LoadingFooter {
    protected View view;

    protected TextView textView;
    private ProgressBar progressBar;
    private ImageView hintImage;
    /**
     * The platform's short animation time, used for the TheEnd fade.
     */
    private long animTime;

    protected LoadingState state = LoadingState.Idle;

    public enum LoadingState {
        Idle, TheEnd, Loading, Error, NoFriend
    }

    public LoadingFooter(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.loading_footer, null);
        view.setOnClickListener(new LoadingFooterClickListener(this));
        progressBar = (ProgressBar) view.findViewById(R.id.loading_footer_progressBar);
        textView = (TextView) view.findViewById(R.id.loading_footer_textView);
        hintImage = (ImageView) view.findViewById(R.id.loading_footer_hint_image);
        // Hidden at start; only the NoFriend state makes it visible.
        hintImage.setVisibility(View.GONE);
        animTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);

        // state is already Idle, so this call returns at the equality check, and the views keep
        // the visibility set by the layout.
        setState(LoadingState.Idle);
    }

    public View getView() {
        return view;
    }

    public LoadingState getState() {
        return state;
    }

    /**
     * Posts are not removed by later calls. Each one runs setState(status) after its delay and
     * does nothing if that state is current by then.
     */
    public void setState(LoadingState status, long delay) {
        view.postDelayed(new LoadingStateRunnable(this, status), delay);
    }

    public void setState(LoadingState status) {
        if (this.state == status) {
            return;
        }

        this.state = status;
        // The footer is made visible for every state before the state's own view changes.
        view.setVisibility(View.VISIBLE);
        switch (status) {
            case Loading:
                textView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                break;

            case TheEnd:
                progressBar.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
                // withLayer belongs to ViewPropertyAnimator from API 16, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    textView.animate().withLayer().alpha(1).setDuration(animTime);
                }
                break;

            case Idle:
                progressBar.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                break;

            case NoFriend:
                progressBar.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
                hintImage.setVisibility(View.VISIBLE);
                break;

            case Error:
                progressBar.setVisibility(View.GONE);
                // Error replaces the footer text with the retry string before showing it.
                textView.setText(R.string.loading_retry);
                textView.setVisibility(View.VISIBLE);
                break;

            default:
                view.setVisibility(View.GONE);
                break;
        }
    }

    public void setOnClickListener(View.OnClickListener l) {
        view.setOnClickListener(l);
    }
}
