/*
 * Checks for a signed-in cloud user when each fragment is created and again on every resume,
 * keeping it in currentUser for subclasses. When no user is found, it shows a toast, opens
 * LoginActivity and finishes the host activity. Resume and pause also report the fragment's start
 * and end to the analytics library.
 */
package com.dorbeza.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVUser;
import com.dorbeza.ui.LoginActivity;
import com.dorbeza.util.DialogUtil;

public abstract class BaseFragment extends Fragment {

    /**
     * Assigned in onCreate from getActivity(), so it is null before that callback. It is the
     * Context used to build the login Intent.
     */
    public Context activity;
    protected AVUser currentUser;
    /**
     * Static, so the login redirect fires at most once across all fragments until a signed-in
     * user is seen again, which resets it.
     */
    private static boolean loginPromptShown = false;

    protected com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        currentUser = AVUser.getCurrentUser();
        if (currentUser != null) {
            loginPromptShown = false;
        }
        if (currentUser == null && !loginPromptShown) {
            loginPromptShown = true;
            DialogUtil.showToast("登录过期，请重新登录");
            startActivity(new Intent(activity, LoginActivity.class));
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AVAnalytics.onFragmentStart("fragment");
        // Re-read on every resume, not only in onCreate, so a user signed out while this fragment
        // was paused is caught on return.
        currentUser = AVUser.getCurrentUser();
        if (currentUser != null) {
            loginPromptShown = false;
        }
        if (currentUser == null && !loginPromptShown) {
            loginPromptShown = true;
            DialogUtil.showToast("登录过期，请重新登录");
            startActivity(new Intent(activity, LoginActivity.class));
            getActivity().finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AVAnalytics.onFragmentEnd("fragment");
    }
}
