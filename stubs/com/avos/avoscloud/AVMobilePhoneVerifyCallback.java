// Stand-in for the LeanCloud SDK's AVMobilePhoneVerifyCallback: called on the main thread when the work is done.
package com.avos.avoscloud;

public abstract class AVMobilePhoneVerifyCallback {

    public abstract void done(AVException e);
}
