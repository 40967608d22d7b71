// Stand-in for the LeanCloud SDK's feedback Comment: one message of a feedback thread.
package com.avos.avoscloud.feedback;

public class Comment {

    private final String content;

    public Comment(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
