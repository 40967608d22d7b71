/*
 * Hands downloads started in the WebView to the system DownloadManager with a visible
 * notification. The file goes into the app's external downloads directory under the name feeling.
 * Any exception while building or enqueuing the request is caught and shows a toast.
 */
package com.dorbeza.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.widget.Toast;

class WebViewDownloadListener implements DownloadListener {
    final WebViewActivity activity;
    WebViewDownloadListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLenght) {
        try {
            DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            // The Content-Disposition header is used as the description, and the destination file
            // name is fixed whatever the URL.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url)).setDescription(contentDisposition).setMimeType(mimetype).setTitle("正在下载").setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE).setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, "feeling");
            downloadManager.enqueue(request);
        } catch(Exception e) {
            e.printStackTrace();
            Toast.makeText(activity.activityContext, "无法下载", Toast.LENGTH_SHORT).show();
        }
    }
}
