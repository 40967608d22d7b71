// Stand-in for the LeanCloud SDK's AVIMAudioMessage: an audio file message; metaData also has the
// duration in seconds, read with MediaMetadataRetriever (0 where it reads none).
package com.avos.avoscloud.im.v2.messages;

import android.media.MediaMetadataRetriever;

import com.avos.avoscloud.im.v2.AVIMMessageType;

import java.io.IOException;

@AVIMMessageType(type = -3)
public class AVIMAudioMessage extends AVIMFileMessage {

    public AVIMAudioMessage() {
    }

    public AVIMAudioMessage(String localPath) throws IOException {
        super(localPath);
        double duration = 0;
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(localPath);
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (millis != null) {
                duration = Long.parseLong(millis) / 1000.0;
            }
        } catch (RuntimeException e) {
            // Not a file the retriever can read: no duration.
        }
        getFileMetaData().put("duration", duration);
    }
}
