// Stand-in for the LeanCloud SDK's DeleteCallback: called on the main thread when the work is done.
package com.avos.avoscloud;

public abstract class DeleteCallback {

    public abstract void done(AVException e);
}
