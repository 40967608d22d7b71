/*
 * Wires the settings screen's views into a SettingActivity instance. bind looks up each required
 * view by id in the source, stores five of them in the target's fields, and attaches listener
 * objects to them. Each listener object is built from this binder and the target: some handle
 * clicks and some handle checked changes. unbind later clears those five fields. bind has to run
 * before the activity reads the fields, and unbind touches only the field references, leaving the
 * listeners on the views.
 */
package com.dorbeza.ui;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.dorbeza.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The title view is only stored and gets no listener. The description string names the
        // field in the error ButterKnife raises when the id is missing from the layout.
        target.mTitleView = finder.castView((View) finder.findRequiredView(source, R.id.actionbar_title, "field 'mTitleView'"), R.id.actionbar_title, "field 'mTitleView'");
        // The same view local is reused for every id, so each view is looked up, cast into its
        // field and given its listener before the variable is reassigned.
        view = (View) finder.findRequiredView(source, R.id.set_password, "field 'btnSetPassword' and method 'onClick'");
        target.btnSetPassword = finder.castView(view, R.id.set_password, "field 'btnSetPassword'");
        view.setOnClickListener(
                new SettingDebouncedClickOne(this, target)
        );
        // Each of the three switches is cast to CompoundButton to receive a checked-change
        // listener, and each gets its own listener object.
        view = (View) finder.findRequiredView(source, R.id.set_mute, "field 'muteSwitcher' and method 'onCheckedChanged'");
        target.muteSwitcher = finder.castView(view, R.id.set_mute, "field 'muteSwitcher'");
        ((CompoundButton) view).setOnCheckedChangeListener(
                new SettingCheckedChangeOne(this, target)
        );
        view = (View) finder.findRequiredView(source, R.id.set_vibrate, "field 'vibrateSwitcher' and method 'onCheckedChanged'");
        target.vibrateSwitcher = finder.castView(view, R.id.set_vibrate, "field 'vibrateSwitcher'");
        ((CompoundButton) view).setOnCheckedChangeListener(
                new SettingCheckedChangeTwo(this, target)
        );
        view = (View) finder.findRequiredView(source, R.id.set_paper_plane, "field 'planeSwitcher' and method 'onCheckedChanged'");
        target.planeSwitcher = finder.castView(view, R.id.set_paper_plane, "field 'planeSwitcher'");
        ((CompoundButton) view).setOnCheckedChangeListener(
                new SettingCheckedChangeThree(this, target)
        );
        // The remaining five ids get click listeners only. Their views are not kept in fields, so
        // unbind has nothing of theirs to clear.
        view = (View) finder.findRequiredView(source, R.id.actionbar_back_layout, "method 'onClick'");
        view.setOnClickListener(
                new SettingDebouncedClickThree(this, target)
        );
        view = (View) finder.findRequiredView(source, R.id.set_blocked_user, "method 'onClick'");
        view.setOnClickListener(
                new SettingDebouncedClickFour(this, target)
        );
        view = (View) finder.findRequiredView(source, R.id.set_logout, "method 'onClick'");
        view.setOnClickListener(
                new SettingDebouncedClickFive(this, target)
        );
        view = (View) finder.findRequiredView(source, R.id.set_feedback, "method 'onClick'");
        view.setOnClickListener(
                new SettingDebouncedClickSix(this, target)
        );
        view = (View) finder.findRequiredView(source, R.id.set_clause, "method 'onClick'");
        view.setOnClickListener(
                new SettingDebouncedClickSeven(this, target)
        );
        view = (View) finder.findRequiredView(source, R.id.set_about, "method 'onClick'");
        view.setOnClickListener(
                new SettingDebouncedClickTwo(this, target)
        );
    }

    /**
     * Only the five fields stored in bind are nulled; listeners set in bind stay on their views.
     */
    @Override public void unbind(T target) {
        target.mTitleView = null;
        target.btnSetPassword = null;
        target.muteSwitcher = null;
        target.vibrateSwitcher = null;
        target.planeSwitcher = null;
    }
}
