/*
 * Binds eleven views of the profile screen to MainPageActivity's fields and clears them again.
 * bind looks up each id in the source with findRequiredView, then casts the view to the field's
 * type with castView. The quoted field names appear only in the error ButterKnife raises when a
 * required view is missing. unbind sets the same eleven fields to null.
 */
package com.dorbeza.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dorbeza.R;

/**
 * The type parameter limits binding to MainPageActivity or its subclasses, whose fields must be at
 * least package-visible for these assignments.
 */
public class MainPageActivity$$ViewBinder<T extends com.dorbeza.ui.MainPageActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds a required view by id, then casts and stores it. If any id is absent
   * from the source layout, binding stops with an exception before the remaining fields are set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_page_indicator, "field 'mPagerStrip'");
    target.mPagerStrip = finder.castView(view, R.id.main_page_indicator, "field 'mPagerStrip'");
    view = finder.findRequiredView(source, R.id.main_page_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.main_page_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.main_page_nickname, "field 'mNicknameView'");
    target.mNicknameView = finder.castView(view, R.id.main_page_nickname, "field 'mNicknameView'");
    view = finder.findRequiredView(source, R.id.main_page_feeling_text, "field 'mFeelingLevel'");
    target.mFeelingLevel = finder.castView(view, R.id.main_page_feeling_text, "field 'mFeelingLevel'");
    view = finder.findRequiredView(source, R.id.main_page_avatar, "field 'mAvatarView'");
    target.mAvatarView = finder.castView(view, R.id.main_page_avatar, "field 'mAvatarView'");
    // The stub is bound as a ViewStub. The activity inflates it once later, so this field keeps
    // the stub, not the inflated bar.
    view = finder.findRequiredView(source, R.id.main_page_bottom_stub, "field 'mBottomStub'");
    target.mBottomStub = finder.castView(view, R.id.main_page_bottom_stub, "field 'mBottomStub'");
    view = finder.findRequiredView(source, R.id.main_page_settings, "field 'mSettingsBtn'");
    target.mSettingsBtn = finder.castView(view, R.id.main_page_settings, "field 'mSettingsBtn'");
    view = finder.findRequiredView(source, R.id.main_page_more, "field 'mMoreBtn'");
    target.mMoreBtn = finder.castView(view, R.id.main_page_more, "field 'mMoreBtn'");
    view = finder.findRequiredView(source, R.id.main_page_scrollable, "field 'mScrollLayout'");
    target.mScrollLayout = finder.castView(view, R.id.main_page_scrollable, "field 'mScrollLayout'");
    view = finder.findRequiredView(source, R.id.main_page_header_image, "field 'mHeaderView'");
    target.mHeaderView = finder.castView(view, R.id.main_page_header_image, "field 'mHeaderView'");
    view = finder.findRequiredView(source, R.id.main_page_actionbar, "field 'mActionBarView'");
    target.mActionBarView = finder.castView(view, R.id.main_page_actionbar, "field 'mActionBarView'");
  }

  /**
   * Drops every view reference bound above, so the activity no longer holds views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mPagerStrip = null;
    target.mViewPager = null;
    target.mNicknameView = null;
    target.mFeelingLevel = null;
    target.mAvatarView = null;
    target.mBottomStub = null;
    target.mSettingsBtn = null;
    target.mMoreBtn = null;
    target.mScrollLayout = null;
    target.mHeaderView = null;
    target.mActionBarView = null;
  }
}
