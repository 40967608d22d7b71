/*
 * Applies the same password check to the modify screen's finish button instead.
 */
package com.dorbeza.ui;

class ModifyPasswordWatcher extends GetPasswordWatcher {

    ModifyPasswordWatcher(ModifyPasswordActivity activity) {
        super(activity.finishButton);
    }
}
