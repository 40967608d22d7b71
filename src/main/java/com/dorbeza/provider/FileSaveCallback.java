/*
 * Abstract SaveCallback that holds the AVFile being saved plus an optional tag object, both read
 * back through getFile and getTag; with the one-argument constructor the tag stays null.
 */
package com.dorbeza.provider;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.SaveCallback;

/**
 * 文件保存回调，携带所保存的文件与一个附加对象
 */
public abstract class FileSaveCallback extends SaveCallback {
    private AVFile file;

    public FileSaveCallback(AVFile file) {
        this.file = file;
    }

    private Object tag;

    public FileSaveCallback(AVFile file, Object tag) {
        this.file = file;
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public AVFile getFile() {
        return file;
    }
}
