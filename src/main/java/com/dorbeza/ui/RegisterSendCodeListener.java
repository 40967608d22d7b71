/*
 * Sends the SMS code using the register screen's own phone field and countdown timer.
 */
package com.dorbeza.ui;

class RegisterSendCodeListener extends GetPasswordSendCodeListener {

    RegisterSendCodeListener(RegisterActivity activity) {
        super(activity.phoneEdit, activity.timer);
    }
}
