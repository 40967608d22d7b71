package com.dorbeza.ui;

class GetPasswordBackListener extends RegisterBackListener {

    GetPasswordBackListener(GetPasswordActivity activity) {
        super(activity);
    }
}
