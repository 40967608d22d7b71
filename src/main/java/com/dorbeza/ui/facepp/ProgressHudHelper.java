package com.dorbeza.ui.facepp;

import android.content.Context;

public class ProgressHudHelper {
    /**
     * One instance is created per helper and shared by both calls; showStatus hands back that same
     * instance.
     */
    private com.bigkoo.svprogresshud.a_2 progressHud;

    public ProgressHudHelper(Context context){
        progressHud = new com.bigkoo.svprogresshud.a_2(context);
    }

    /**
     * 显示状态
     */
    public com.bigkoo.svprogresshud.a_2 showStatus(String status){
        progressHud.a(status);
        return progressHud;
    }

    /**
     * 消失
     */
    public void dismiss(){
        progressHud.e();
    }
}
