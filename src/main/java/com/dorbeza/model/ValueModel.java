package com.dorbeza.model;

/**
 * One tile of a profile page: an info card (title, tag "key" or "key,level", content) or a
 * photo-wall photo (url, blur). A locked tile shows the lock icon.
 */
public class ValueModel {

    public String url;
    /**
     * Blur radius of a photo; a photo that is still locked keeps this default.
     */
    public int gaussianBlur = 30;
    public boolean lock;
    public String title;
    public String tag;
    public String content;

    public ValueModel() {
    }

    public ValueModel(String title, String tag, String content) {
        this.title = title;
        this.tag = tag;
        this.content = content;
    }
}
