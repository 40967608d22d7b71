/*
 * Reuses the finishing click handler, so a click closes the register screen.
 */
package com.dorbeza.ui;

class RegisterBackListener extends GetPasswordBackListener {

    RegisterBackListener(RegisterActivity activity) {
        super(activity);
    }
}
