/*
 * Helpers for post content: opening the image pager at an index, turning a timestamp into a
 * Chinese relative-time label, and wrapping #topic# runs in TopicSpan objects; the three are
 * independent of each other.
 */
package com.dorbeza.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;

import com.dorbeza.ui.ImagePagerActivity;
import com.dorbeza.widget.TopicSpan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentUtils {
    /**
     * The pager reads the extras image_urls and image_index; pos is not checked against
     * urls.length here.
     */
    public static void openImagePager(Context context, int pos, String[] urls) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", pos);
        context.startActivity(intent);
    }



    /**
     * 格式化距离现在有多久
     */
    public static String formatTimeAgo(String  dateStr) {
        Date now = new Date();
        long diff = 0;
        // On any failure in this block, such as null, fewer than 24 characters or a bad format,
        // dateStr is read as epoch milliseconds instead, and a non-numeric value then makes
        // Long.valueOf throw NumberFormatException out of the method.
        try {
            String jsonDateStr = dateStr;
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            // The trailing Z in the pattern is a literal, so the text is read as wall time in the
            // CST zone set here.
            sdf.setTimeZone(TimeZone.getTimeZone("CST"));
            String dateStrCst = jsonDateStr.substring(0, 24);
            Date dateCst = sdf.parse(dateStrCst);
            diff = now.getTime() - dateCst.getTime();
        } catch (Exception e) {
            // not an ISO date: treat the value as a millisecond timestamp
            diff = now.getTime() - Long.valueOf(dateStr);
            e.printStackTrace();
        }
        // Each part excludes the larger units: 125000 ms gives 0 days, 0 hours, 2 minutes and 5
        // seconds.
        long day = diff / (24 * 60 * 60 * 1000);
        long hour = (diff / (60 * 60 * 1000) - day * 24);
        long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long s = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        long[] times = { day, hour, min, s };
        String[] timesAgo = { "天前", "小时前", "分钟前", "秒前" };
        // The first nonzero part wins, giving 2分钟前 for the example above; a future time gives a
        // negative count, and within one second of now every part is zero and null is returned.
        for (int i = 0, j = times.length; i < j; i++) {
            long time = times[i];
            if (time != 0) {
                return Long.toString(time) + timesAgo[i];
            }
        }
        return null;
    }

    /**
     * A topic is '#', one or more non-'#' characters, then '#': in #a#b# only #a# matches, since
     * the search resumes after the match.
     */
    private static Pattern topicPattern = Pattern
            .compile("(#[^#]+#)");

    /**
     * Empty content gives null; a null contentReply or no match returns the plain string,
     * otherwise a SpannableString with one TopicSpan per match, the hashes included in the span.
     */
    public static CharSequence highlightTopics(String content,
                                               String contentReply) {
        if (content.isEmpty())
            return null;
        boolean isHit = false;

        if(contentReply!=null){
            Matcher matcher = topicPattern.matcher(content);
            SpannableString spannable = new SpannableString(content);
            while (matcher.find()) {
                if (!isHit) {
                    isHit = true;
                }
                String text = matcher.toMatchResult().group(0);
                int start = matcher.toMatchResult().start();
                int end = matcher.toMatchResult().end();
                spannable.setSpan(new TopicSpan(text), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (isHit) {
                return spannable;
            }
        }
        return content;
    }

}
