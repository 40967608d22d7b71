// Stand-in for the LeanCloud SDK's AVIMFileMessage: a message carrying a file. Made from a local
// file, it is uploaded as an AVFile when sent; _lcfile then holds url, objId and metaData.
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.im.v2.AVIMMessageField;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * Has no AVIMMessageType annotation here, unlike the SDK's file message, which is registered with
 * a message type of its own.
 */
public class AVIMFileMessage extends AVIMTypedMessage {

    @AVIMMessageField(name = "_lctext")
    String text;

    @AVIMMessageField(name = "_lcattrs")
    Map<String, Object> attrs;

    @AVIMMessageField(name = "_lcfile")
    Map<String, Object> file;

    private String localFilePath;

    public AVIMFileMessage() {
    }

    /** metaData gets the file's size and format (its extension). */
    public AVIMFileMessage(String localPath) throws FileNotFoundException {
        File local = new File(localPath);
        if (!local.isFile()) {
            throw new FileNotFoundException(localPath);
        }
        localFilePath = localPath;
        Map<String, Object> metaData = new HashMap<>();
        metaData.put("size", local.length());
        metaData.put("format", localPath.substring(localPath.lastIndexOf('.') + 1));
        file = new HashMap<>();
        file.put("metaData", metaData);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public String getFileUrl() {
        return file == null ? null : (String) file.get("url");
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getFileMetaData() {
        return file == null ? null : (Map<String, Object>) file.get("metaData");
    }

    /** Called by AVIMConversation.sendMessage: uploads the local file once. */
    public void upload() throws AVException {
        if (localFilePath != null && getFileUrl() == null) {
            AVFile uploaded;
            try {
                uploaded = AVFile.withAbsoluteLocalPath(new File(localFilePath).getName(), localFilePath);
            } catch (FileNotFoundException e) {
                throw new AVException(AVException.OTHER_CAUSE, e.toString());
            }
            uploaded.save();
            file.put("url", uploaded.getUrl());
            file.put("objId", uploaded.getObjectId());
        }
    }
}
