/*
 * Builds file paths under the app's cache directory, which comes from ChatManager2's context. Most
 * named files go in a files/ subfolder that is created on demand.
 */
package com.dorbeza.chat;

import java.io.File;

public class CachePaths {


  public static String ensureDirectory(String p) {
    File file = new File(p);
    if (!file.exists()) {
      file.mkdirs();
    }
    return p;
  }

  public static String getCacheDirPath() {

    File cache = ChatManager2.getContext().getCacheDir();
    String p = cache.getAbsolutePath() + "/";

    return p;
  }


  /**
   * Calls ensureDirectory on every use, so the folder is recreated if the cache has been cleared.
   */
  public static String getFilesDirPath() {
    String p = getCacheDirPath() + "files/";

    return ensureDirectory(p);
  }


  /**
   * The key becomes the file name, for example a message id.
   */
  public static String getFilePath(String key) {
    String p = getFilesDirPath() + key;

    return p;
  }

  public static String getRecordTmpPath() {
    String p = getFilesDirPath() + "record_tmp.aac";

    return p;
  }

  public static String getPostTmpPath() {
    String p = getFilesDirPath() + "post_tmp.aac";

    return p;
  }

  public static String getNewPostPath() {
    String p = getFilesDirPath() + "new_post.aac";

    return p;
  }

  public static String getAirflowPath() {
    String p = getFilesDirPath() + "airflow";

    return p;
  }


  public static String getChatTmpPath() {
    // This file sits directly in the cache directory, outside files/, and no folder is created for
    // it.
    String p = getCacheDirPath() + "com.avoscloud.chat.tmp";

    return p;
  }
}
