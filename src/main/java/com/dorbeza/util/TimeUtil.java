/*
 * Formats millisecond timestamps for display and parses ISO-like time strings. Both formatters use
 * isWithinWeek to choose between a weekday name and a date, and follow the device's 24- or 12-hour
 * setting. Weekday names come from the weekday string array indexed by Time.weekDay, so that array
 * needs seven entries starting at Sunday.
 */
package com.dorbeza.util;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;

import com.dorbeza.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {
    /**
     * Check if this timestamp lies less than a week before the end of today
     *
     * @param timestamp
     *            time in milliseconds
     */
    public static boolean isWithinWeek(long timestamp) {
        Calendar cal1 = Calendar.getInstance();
        // cal1 ends up as today at 23:59:59 in the default zone, with the current milliseconds
        // kept.
        Time t = new Time();
        t.setToNow();
        cal1.set(Calendar.YEAR, t.year);
        cal1.set(Calendar.HOUR_OF_DAY, 23);
        cal1.set(Calendar.MINUTE, 59);
        cal1.set(Calendar.SECOND, 59);
        Date date = new Date(timestamp);
        long delta = cal1.getTimeInMillis() - date.getTime();
        // Future timestamps give a negative delta, clamped to 0, so they count as within the week.
        if (delta < 0) {
            delta = 0;
        }
        // The limit is 7 × 24 × 3,600,000 = 604,800,000 ms; the trailing 7l makes the product a
        // long.
        return delta < (24 * 3600000 * 7l);
    }

    /**
     * Format the long timestamp to readable string
     */
    public static String formatTimestamp(Context context, long timestamp) {
        StringBuilder t = new StringBuilder();
        Time time = new Time();
        time.set(timestamp);
        Time currentTime = new Time();
        currentTime.setToNow();
        if (time.year != currentTime.year) {
            t.append(time.year).append("-");
        }
        if (isWithinWeek(timestamp)) {
            t.append(context.getResources().getStringArray(R.array.weekday)[time.weekDay]).append(" ");
        } else {
            if (!DateUtils.isToday(timestamp)) {
                // time.month is zero-based, hence the + 1. Month and day are not padded here, so
                // month index 2 and day 5 print as 3-5.
                t.append(time.month + 1).append("-").append(time.monthDay).append(" ");
            }
        }
        if (DateFormat.is24HourFormat(context)) {
            // Hours and minutes are padded to two digits, so 9:05 prints as 09:05.
            t.append(time.hour < 10 ? "0" + time.hour : time.hour).append(":").append(time.minute < 10 ? "0" + time.minute : time.minute);
        } else {
            // Hours run from 1 to 12 and are not padded, e.g. 13:05 prints as "1:05" followed by
            // the pm string.
            t.append(time.hour % 12 == 0 ? 12 : time.hour % 12).append(":").append(time.minute < 10 ? "0" + time.minute : time.minute).append(" ").append(time.hour < 12 ? context.getString(R.string.am) : context.getString(R.string.pm));
        }
        return t.toString();
    }

    public static String formatRelativeTime(Context context, long timestamp) {
        StringBuilder t = new StringBuilder();
        Time time = new Time();
        time.set(timestamp);
        Time currentTime = new Time();
        currentTime.setToNow();
        String timeStr = null;
        // Today shows only the clock time, the rest of the week only a weekday name, and anything
        // older the full date.
        if (DateUtils.isToday(timestamp)) {
            if (DateFormat.is24HourFormat(context)) {
                t.append(time.hour < 10 ? "0" + time.hour : time.hour).append(":").append(time.minute < 10 ? "0" + time.minute : time.minute);
            } else {
                t.append(time.hour % 12 == 0 ? 12 : time.hour % 12).append(":").append(time.minute < 10 ? "0" + time.minute : time.minute).append(" ").append(time.hour < 12 ? context.getString(R.string.am) : context.getString(R.string.pm));
            }
            timeStr = t.toString();
        } else if (isWithinWeek(timestamp)) {
            t.append(context.getResources().getStringArray(R.array.weekday)[time.weekDay]);
            timeStr = t.toString();
        } else {
            // Here month and day are zero-padded, so month index 2 and day 5 give -03-05 after the
            // year.
            t.append(time.year).append("-").append(time.month + 1 < 10 ? "0" + (time.month + 1) : time.month + 1).append("-").append(time.monthDay < 10 ? "0" + time.monthDay : time.monthDay);
            timeStr = t.toString();
        }
        return timeStr;
    }

    public static long parseIsoTime(String createdAt) {
        // The Z is matched as literal text and the zone is the device default, so the fields are
        // read as local time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getDefault());
        long createdTime = 0; // falls back to now if parsing fails
        try {
            // The pattern covers exactly 24 characters, so anything after the milliseconds and Z
            // is cut off. A shorter or null string throws inside the try and falls back.
            createdAt = createdAt.substring(0, 24);
            createdTime = dateFormat.parse(createdAt).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            createdTime = System.currentTimeMillis();
        }
        return createdTime;
    }

}
