/*
 * Static helpers for the chat package: random alphanumeric ids, debug logging that prefixes the
 * calling class, method and line, and a blocking HTTP download into a file. log checks
 * ChatManager2's debug switch on every call. downloadFile turns an IOException into an undeclared
 * throw through sneakyThrow.
 */
package com.dorbeza.chat;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AppUtils {


  /**
   * Returns a fresh 24-character id; MessageSender uses it to name compressed image files.
   */
  public static String getRandomId() {
    String mes = generateRandomString();
    return mes;
  }


  public static String generateRandomString() {
    String _AlphaNumChar = "";

    // The appended ranges are end-exclusive, so 48-58 adds ten characters, 65-90 adds 25 and
    // 97-123 adds 26, an alphabet of 61.
    StringBuilder builder = new StringBuilder();
    appendCharRange(builder, 48, 58);
    appendCharRange(builder, 65, 90);
    appendCharRange(builder, 97, 123);
    _AlphaNumChar = builder.toString();

    final int minLength = 24;

    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < minLength; i++) {

      // Each of the 24 positions picks an index uniformly from that alphabet.
      int index = new Random().nextInt(_AlphaNumChar.length());

      sb.append(_AlphaNumChar.charAt(index));
    }

    return sb.toString();
  }


  public static void appendCharRange(StringBuilder builder, int start, int end) {

    for (int i = start; i < end; i++) {

      builder.append((char) i);
    }
  }




  private static String callerLocation() {
    StackTraceElement stack[] = (new Throwable()).fillInStackTrace().getStackTrace();
    String str = "";
    // Index 2 skips callerLocation itself (frame 0) and log (frame 1), so the text names the code
    // that called log. Calling this from any other method would report the wrong frame.
    str += stack[2].getClassName() + " " +
            stack[2].getMethodName() + "():" +
            stack[2].getLineNumber() + " ";
    return str;
  }

  public static void log(String... error) {
    if (!ChatManager2.isDebugEnabled()) {
      return;
    }
    // Only the first argument is logged; with no arguments, just the location is written.
    String desc = (error.length > 0) ? error[0] : "";
    Log.i("leanchatlib", callerLocation() + desc);
  }



  public static void downloadFile(String url, File outputFile) {
    try {
      // A file that already exists counts as downloaded and is left untouched; otherwise an empty
      // file is created before the request is sent.
      if (!outputFile.exists()) {
        outputFile.createNewFile();
      } else {
        return;
      }

      FileOutputStream fos = new FileOutputStream(outputFile);
      InputStream is = null;
      try {
        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(url);
        HttpResponse response = client.execute(get);
        HttpEntity entity = response.getEntity();
        is = entity.getContent();

        byte[] buf = new byte[1024];
        int b;


        while ((b = is.read(buf)) != -1) {
          fos.write(buf, 0, b);
        }
      } finally {
        // The nested finally closes the input stream even when closing the output stream throws.
        try {
          fos.close();
        } finally {
          if (is != null) {
            is.close();
          }
        }
      }
    } catch (IOException e) {
      // Removing the partial file matters because a later call skips any file that exists, so
      // leaving it would block a retry.
      outputFile.delete();
      // passes the checked exception on without declaring it
      throw AppUtils.<RuntimeException>sneakyThrow(e);
    }
  }

  /**
   * T is inferred as RuntimeException at the call site, so the compiler asks for no throws clause,
   * while the erased cast rethrows the original checked exception unchanged. The RuntimeException
   * return type only lets callers write throw in front of the call.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
