/*
 * Drains an input stream into a byte array, and makes timestamped image file names.
 */
package com.dorbeza.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件帮助类
 */

public class FileUtils {

    /**
     * 读取输入流一直到最后，将其保存为字节数组
     */
    public static byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        int b;
        // Reads one byte per call until -1; the input stream is left open.
        while ((b = inputStream.read()) != -1) {
            bout.write(b);
        }
        byte[] data = bout.toByteArray();
        bout.close();
        return data;
    }

    /**
     * 生成带时间戳的图片文件名
     */
    public static String createImageFileName() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // Resolution is one second in the default time zone, so two calls in the same second give
        // the same name.
        return "IMG_" + formatter.format(new Date()) + "_.png";
    }
}
