/*
 * Holds one album directory for the directory picker: its path, a file name derived from that
 * path, a title holding a cover image URI, an image count and a selected flag.
 */
package com.dorbeza.provider;

public class AlbumDir {
    private String path;// 路径
    private String fileName;// 目录名
    private String title; // uri format
    private int count;// 数量
    private boolean selected;// 判断是否被选中

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
        int lastIndexOf = this.path.lastIndexOf("/");
        // fileName keeps the leading slash, e.g. "/sdcard/DCIM/Camera" gives "/Camera"; a path
        // with no slash makes substring(-1) throw.
        this.fileName = this.path.substring(lastIndexOf);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFileName() {
        return fileName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
