/*
 * Reuses the finishing click handler, so a click closes the modify-password screen.
 */
package com.dorbeza.ui;

class ModifyPasswordBackListener extends GetPasswordBackListener {

    ModifyPasswordBackListener(ModifyPasswordActivity activity) {
        super(activity);
    }
}
