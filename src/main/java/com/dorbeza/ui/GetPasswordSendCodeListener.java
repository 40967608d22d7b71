package com.dorbeza.ui;

class GetPasswordSendCodeListener extends RegisterSendCodeListener {

    GetPasswordSendCodeListener(GetPasswordActivity activity) {
        super(activity.phoneEdit, activity.timer);
    }
}
