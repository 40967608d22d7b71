/*
 * Save callback for a school chosen on the map screen. On error it shows a short failure toast; on
 * success it does nothing.
 */
package com.dorbeza.ui.fragment;

import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;

class SchoolMapSaveCallback extends SaveCallback {
    final SchoolMapFragment.SchoolClickListener owner;

    SchoolMapSaveCallback(SchoolMapFragment.SchoolClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void done(AVException e) {
        if (e != null) {
            // The toast context comes from the fragment of the owning click listener.
            Toast.makeText(this.owner.fragment.getContext(), "保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
