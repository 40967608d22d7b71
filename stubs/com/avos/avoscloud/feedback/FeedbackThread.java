// Stand-in for the LeanCloud SDK's FeedbackThread: the install's feedback, stored as FeedbackReply
// objects (thread = installationId, content) in the in-process store.
package com.avos.avoscloud.feedback;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FeedbackThread {

    public interface SyncCallback {
        void onCommentsSend(List<Comment> comments, AVException e);

        void onCommentsFetch(List<Comment> comments, AVException e);
    }

    private final String threadId = AVInstallation.getCurrentInstallation().getInstallationId();
    private final List<Comment> unsent = new ArrayList<>();

    public void add(Comment comment) {
        unsent.add(comment);
    }

    /** Sends the added comments, then fetches every comment of the thread. */
    public void sync(SyncCallback callback) {
        List<Comment> sending = new ArrayList<>(unsent);
        unsent.clear();
        Tasks.<Void>inBackground(() -> {
            for (Comment comment : sending) {
                AVObject reply = new AVObject("FeedbackReply");
                reply.put("thread", threadId);
                reply.put("content", comment.getContent());
                reply.save();
            }
            return null;
        }, (result, e) -> callback.onCommentsSend(sending, e));
        Tasks.<List<Comment>>inBackground(() -> {
            AVQuery<AVObject> query = new AVQuery<>("FeedbackReply");
            query.whereEqualTo("thread", threadId);
            List<Comment> comments = new ArrayList<>();
            for (AVObject reply : query.find()) {
                comments.add(new Comment(reply.getString("content")));
            }
            return comments;
        }, callback::onCommentsFetch);
    }
}
