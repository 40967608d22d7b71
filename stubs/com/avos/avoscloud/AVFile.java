// Stand-in for the LeanCloud SDK's AVFile: saved bytes are kept in memory and served over HTTP on
// this machine's loopback (FileServer), so getUrl() can be fetched by the app's image and media
// loaders. Each saved file is also a row of the class _File (name, url, size).
package com.avos.avoscloud;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class AVFile {

    private final String name;
    private final byte[] data;
    private String objectId;
    private String url;

    public AVFile(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    /** Reads the file now. */
    public static AVFile withAbsoluteLocalPath(String name, String absoluteLocalFilePath) throws FileNotFoundException {
        File file = new File(absoluteLocalFilePath);
        if (!file.isFile()) {
            throw new FileNotFoundException(absoluteLocalFilePath);
        }
        try {
            return new AVFile(name, Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A saved file, looked up by its objectId. */
    public static AVFile withObjectId(String objectId) throws AVException {
        AVObject row = Store.row("_File", objectId);
        if (row == null) {
            throw Store.notFound();
        }
        AVFile file = new AVFile(row.getString("name"), FileServer.bytes(objectId));
        file.objectId = objectId;
        file.url = row.getString("url");
        return file;
    }

    public String getName() {
        return name;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getUrl() {
        return url;
    }

    /** The stand-in keeps no thumbnails: the file itself. */
    public String getThumbnailUrl(boolean scaleToFit, int width, int height) {
        return url;
    }

    public byte[] getData() {
        return data;
    }

    public synchronized void save() throws AVException {
        if (objectId != null) {
            return;
        }
        String id = Store.newId();
        url = FileServer.publish(id, name, data);
        Map<String, Object> row = new HashMap<>();
        row.put("name", name);
        row.put("url", url);
        row.put("size", data.length);
        Store.insert("_File", id, row);
        objectId = id;
    }

    public void saveInBackground(SaveCallback callback) {
        Tasks.<Void>inBackground(() -> {
            save();
            return null;
        }, callback == null ? null : (result, e) -> callback.done(e));
    }

    public void saveInBackground() {
        saveInBackground(null);
    }
}
