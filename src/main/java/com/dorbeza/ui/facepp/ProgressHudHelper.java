/*
 * Wraps one SVProgressHUD created for the given context: showStatus displays it with a message and
 * returns it, and dismiss hides it.
 */
package com.dorbeza.ui.facepp;

import android.content.Context;

public class ProgressHudHelper {
    private com.bigkoo.svprogresshud.SVProgressHUD progressHud;

    public ProgressHudHelper(Context context){
        progressHud = new com.bigkoo.svprogresshud.SVProgressHUD(context);
    }

    /**
     * 显示状态
     */
    public com.bigkoo.svprogresshud.SVProgressHUD showStatus(String status){
        progressHud.showWithStatus(status);
        return progressHud;
    }

    /**
     * 消失
     */
    public void dismiss(){
        progressHud.dismiss();
    }
}
