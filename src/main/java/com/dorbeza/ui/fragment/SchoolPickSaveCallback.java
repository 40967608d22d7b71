/*
 * Save callback for a school picked from the list, reached through SchoolPickItemClickListener. It
 * shows a short failure toast on error and stays silent on success.
 */
package com.dorbeza.ui.fragment;

import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;

class SchoolPickSaveCallback extends SaveCallback {
    final SchoolPickItemClickListener parent;

    SchoolPickSaveCallback(SchoolPickItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void done(AVException e) {
        if (e != null) {
            Toast.makeText(this.parent.fragment.getContext(), "保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
