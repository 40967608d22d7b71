/*
 * Re-enables the phone toggle when its background save ends; the exception is not examined, so
 * this happens after success and failure alike.
 */
package com.dorbeza.ui;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;

class PhonePublicSaveCallback extends SaveCallback {
    final PhonePublicCheckListener parent;
    PhonePublicSaveCallback(PhonePublicCheckListener parent) {
        this.parent = parent;
    }

    @Override
    public void done(AVException e) {
        parent.activity.phoneToggle.setEnabled(true);
    }
}
