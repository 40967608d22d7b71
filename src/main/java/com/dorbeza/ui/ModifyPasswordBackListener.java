package com.dorbeza.ui;

class ModifyPasswordBackListener extends RegisterBackListener {

    ModifyPasswordBackListener(ModifyPasswordActivity activity) {
        super(activity);
    }
}
