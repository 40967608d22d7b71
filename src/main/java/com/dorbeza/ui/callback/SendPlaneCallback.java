/*
 * Stores the canSendPaperPlane result in plane_send_flag: 1 when the call succeeds and returns
 * true, otherwise -1, which lets checkCanSend ask again.
 */
package com.dorbeza.ui.callback;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.dorbeza.FeelingApplication;
import com.dorbeza.util.PrefsHelper;

final class SendPlaneCallback extends FunctionCallback{
    @Override
    public void done(Object response, AVException e) {
        onResult((Boolean) response,e);
    }

    public void onResult(Boolean result, AVException ex) {
        PrefsHelper.putInt2(FeelingApplication.getAppContext(), "plane_send_flag",
                (ex==null&&result)?1:-1);
    }
}
