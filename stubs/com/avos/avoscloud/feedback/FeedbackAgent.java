// Stand-in for the LeanCloud SDK's FeedbackAgent: hands out this install's feedback thread.
package com.avos.avoscloud.feedback;

import android.content.Context;

public class FeedbackAgent {

    public FeedbackAgent(Context context) {
    }

    public FeedbackThread getDefaultThread() {
        return new FeedbackThread();
    }
}
