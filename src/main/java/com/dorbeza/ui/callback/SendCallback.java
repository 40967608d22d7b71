/*
 * Handles the sendPaperPlane result: success resets the stored plane_send_flag to -1 and posts a
 * successful PlaneSentEvent, and failure posts a PlaneSentEvent with an error message.
 */
package com.dorbeza.ui.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.dorbeza.FeelingApplication;
import com.dorbeza.model.event.PlaneSentEvent;
import com.dorbeza.util.PrefsHelper;

import de.greenrobot.event.EventBus;

class SendCallback extends FunctionCallback {
    final PaperPlane owner;

    SendCallback(PaperPlane owner) {
        this.owner = owner;
    }

    @Override
    public void done(Object response, AVException e) {
        onResult((Boolean)response, e);
    }

    public void onResult(Boolean result, AVException ex) {
        if (ex == null) {
            owner.sendFlag = -1;
            PrefsHelper.putInt2(FeelingApplication.getAppContext(), "plane_send_flag", owner.sendFlag);
            EventBus.getDefault().post(new PlaneSentEvent(true));
        } else {
            JSONObject obj;
            // The error message may hold JSON; a message that does not parse counts as having
            // none.
            try {
                obj = JSON.parseObject(ex.getMessage());
            } catch (RuntimeException parseError) {
                obj = null;
            }
            final String errType = obj == null ? null : obj.getString("FeelingErrorCode");
            // Code 1001 also resets the flag and shows the server's FeelingErrorMessage; any other
            // error passes the raw message.
            if (errType != null && errType.equals("1001")) {
                owner.sendFlag = -1;
                PrefsHelper.putInt2(FeelingApplication.getAppContext(), "plane_send_flag", owner.sendFlag);
                EventBus.getDefault().post(new PlaneSentEvent(obj.getString("FeelingErrorMessage")));
            } else {
                EventBus.getDefault().post(new PlaneSentEvent(ex.getMessage()));
            }
        }
    }
}
