/*
 * Converts a raw list of comment maps off the UI thread and then updates the comment list and
 * footer on it. Each map is serialised to JSON and parsed into a FeelingComment, and the author's
 * object id is copied from the map's "author" AVObject. Entries that fail to parse are skipped.
 * After posting, 20 or more results keep paging open, while fewer results end paging and remove
 * the footer.
 */
package com.dorbeza.ui;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVObject;
import com.dorbeza.model.FeelingComment;
import com.dorbeza.util.PrefsHelper;
import com.dorbeza.widget.LoadingFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class CommentsParseTask extends AsyncTask<String, Void, List<FeelingComment>> {

    final CommentsLoadCallback parentCallback;
    /**
     * Raw cloud function result passed in by CommentsLoadCallback; it is read only in
     * parseComments.
     */
    final Object data;

    CommentsParseTask(CommentsLoadCallback parentCallback, Object data) {
        this.parentCallback = parentCallback;
        this.data = data;
    }

    @Override
    protected List<FeelingComment> doInBackground(String... params) {
        return parseComments(params);
    }

    @Override
    protected void onPostExecute(List<FeelingComment> result) {
        showComments(result);
    }

    protected List<FeelingComment> parseComments(String... params) {
        // data must be a List whose items are HashMaps; anything else throws at the loop.
        List<HashMap> result = (List<HashMap>) data;
        List<FeelingComment> comments = null;
        // An empty list returns null rather than an empty list. Past the first page it also sets
        // the footer to TheEnd.
        if (result.size() > 0) {
            comments = new ArrayList<>();
            for (HashMap hashMap2 : result) {
                FeelingComment feelingComment = FeelingComment
                        .conversionFromJson(JSON.toJSONString(hashMap2));
                // Each map's "author" entry must be an AVObject, whose object id is set on the
                // parsed comment.
                AVObject postAuthorObj = (AVObject) hashMap2
                        .get("author");
                if (feelingComment != null) {
                    feelingComment.setAuthorId(postAuthorObj.getObjectId());
                    comments.add(feelingComment);
                }
            }
        } else {
            if (parentCallback.activity.page > 1)
                parentCallback.activity.footerLoader.setState(LoadingFooter.LoadingState.TheEnd, 500L);
        }
        return comments;
    }

    protected void showComments(List<FeelingComment> result) {
        super.onPostExecute(result);

        if (result != null && result.size() > 0) {
            parentCallback.activity.comments.addAll(result);
            parentCallback.activity.commentAdapter.notifyDataSetChanged();
        }

        // If the list is still refreshing at this point, the current time is saved under
        // refresh_location_time.
        if (parentCallback.activity.refreshLayout.isRefreshing()) {
            PrefsHelper.putLong2(parentCallback.activity.activityContext, "refresh_location_time",
                    System.currentTimeMillis());
        }

        // 20 is the full-page size. Twenty results on page 2 set the footer to Idle so more can
        // load, while 12 results or a null result set TheEnd and remove the footer view. On page
        // 1, a full page leaves the footer state as it is.
        if (result != null && result.size() >= 20) {
            if (parentCallback.activity.page > 1)
                parentCallback.activity.footerLoader.setState(LoadingFooter.LoadingState.Idle, 1000L);
        } else {
            parentCallback.activity.footerLoader.setState(LoadingFooter.LoadingState.TheEnd, 1000L);
            parentCallback.activity.listView.removeFooterView(parentCallback.activity.footerLoader.getView());
        }
    }
}
