/*
 * Shows one photo, loaded from the URL in the fragment arguments and sized to the screen, and in
 * editable mode lets the user switch it between a clear and a blurred bitmap. newInstance stores
 * the URL, view type, blur radius and editable flag in a Bundle that onViewCreated reads back, so
 * the views from onCreateView are bound before the load starts. PhotoLoadListener and
 * PhotoProcessTask both get this fragment, and they share the clearBitmap, blurBitmap and
 * isBlurred state with onClick.
 */
package com.dorbeza.ui.fragment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dorbeza.R;
import com.dorbeza.net.ImageManager;
import com.dorbeza.util.StringUtils;
import com.dorbeza.widget.CircleImageView;

public class PhotoFragment extends BaseFragment implements View.OnClickListener {
    ImageView photoView;
    CircleImageView avatarView;
    TextView clarityButton;
    ProgressBar loadingBar;

    FrameLayout container;

    /**
     * 2 selects the full-size photoView. Any other value selects the round avatarView.
     * onViewCreated uses 2 when the argument is absent.
     */
    int photoType;

    Bitmap clearBitmap;
    Bitmap blurBitmap;
    /**
     * Read from the arguments with a default of 10. It is held here for the helper classes that
     * get this fragment.
     */
    int blurRadius;
    /**
     * Records which bitmap is on screen. Because it starts false, the first click takes the else
     * branch and shows blurBitmap.
     */
    boolean isBlurred = false;

    ProgressDialog progressDialog;

    /**
     * The Bundle keys written here must match the keys onViewCreated reads, or the defaults (type
     * 2, radius 10, not editable, null URL) apply.
     */
    public static PhotoFragment newInstance(String currentUrl, int type, int radius, boolean editable) {

        PhotoFragment f  = new PhotoFragment();

        Bundle b = new Bundle();
        b.putString("intent_photo_url", currentUrl);
        b.putInt("intent_photo_type", type);
        b.putInt("intent_photo_blur", radius);
        b.putBoolean("intent_photo_editable", editable);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo,
                container, false);

        this.container = (FrameLayout) view.findViewById(R.id.fragment_photo_container);
        photoView = (ImageView) view.findViewById(R.id.fragment_photo_view);
        avatarView = (CircleImageView) view.findViewById(R.id.fragment_photo_avatar);
        clarityButton = (TextView) view.findViewById(R.id.fragment_photo_set_clarity);
        loadingBar = (ProgressBar) view.findViewById(R.id.fragment_photo_loading);

        clarityButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        boolean editable = getArguments().getBoolean("intent_photo_editable", false);
        // Only editable photos get the clear/blur toggle. With the default of false it is removed
        // from the layout.
        if(!editable) {
            clarityButton.setVisibility(View.GONE);
        }
        photoType = getArguments().getInt("intent_photo_type", 2);
        String photoUrl = getArguments().getString("intent_photo_url");
        blurRadius = getArguments().getInt("intent_photo_blur", 10);


        // With a null or empty URL nothing is loaded, so both bitmaps stay null.
        if(StringUtils.isNotEmpty(photoUrl)) {
            // The decode target is the screen size in pixels, for example 1080 by 1920 on such a
            // display.
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int targetWidth = metrics.widthPixels;
            int targetHeight = metrics.heightPixels;

            ImageManager.load(photoUrl, new PhotoLoadListener(this), targetWidth, targetHeight);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_photo_set_clarity:
                if(isBlurred) {
                    // With no clear bitmap yet, the work is handed to PhotoProcessTask and the
                    // method returns. The label and isBlurred are then left unchanged.
                    if(clearBitmap == null) {
                        new PhotoProcessTask(this).execute();
                        return;
                    }
                    else {
                        if(photoType == 2) {
                            photoView.setImageBitmap(clearBitmap);
                        }
                        else {
                            avatarView.setImageBitmap(clearBitmap);
                        }
                        // The label and flag change together, so the next click takes the opposite
                        // branch.
                        clarityButton.setText(R.string.photo_set_clear);
                        isBlurred = false;
                    }
                }
                else {
                    if(photoType == 2) {
                        // Shows whatever blurBitmap holds at the time of the click.
                        photoView.setImageBitmap(blurBitmap);
                    }
                    else {
                        avatarView.setImageBitmap(blurBitmap);
                    }
                    clarityButton.setText(R.string.photo_set_blur);
                    isBlurred = true;
                }
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period is reported as one page view.
        MobclickAgent.onPageStart("PhotoFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PhotoFragment");
    }
}
