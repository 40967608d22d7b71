// Stand-in for the LeanCloud SDK's AVMessage of the old chat API: a message text and its sender.
package com.avos.avoscloud;

public class AVMessage {

    private String message;
    private String fromPeerId;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getFromPeerId() {
        return fromPeerId;
    }
}
