/*
 * Completion callback for the verification save: a failure is logged with its exception, and
 * success does nothing.
 */
package com.dorbeza.util;

import android.util.Log;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;

final class VerificationSaveCallback extends SaveCallback {
    @Override
    public void done(AVException e) {
        if (e != null) {
            Log.e("VerificationSaveCallback", "Verification save failed: " + e.getMessage(), e);
        }
    }
}
