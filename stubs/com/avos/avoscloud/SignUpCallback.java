// Stand-in for the LeanCloud SDK's SignUpCallback: called on the main thread when the work is done.
package com.avos.avoscloud;

public abstract class SignUpCallback {

    public abstract void done(AVException e);
}
