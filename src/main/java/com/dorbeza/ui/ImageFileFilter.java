package com.dorbeza.ui;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the image files of a folder by their name: .jpg, .jpeg and .png, in any case.
 */
class ImageFileFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String filename) {
        String name = filename.toLowerCase();
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
    }
}
