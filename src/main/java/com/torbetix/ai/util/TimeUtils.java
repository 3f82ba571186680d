/*
 * Date and time helpers for the app. They format and parse with a new SimpleDateFormat on each
 * call, so no formatter is shared between threads. Relative labels for message-style lists come
 * from Joda DateTime. All of these helpers work in the device's default time zone.
 * formatRelativeTime and formatWeekRelative share formatHourMinute and the same day-difference
 * rule.
 */
package com.torbetix.ai.util;

import android.support.annotation.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.Days;

public class TimeUtils {

    /**
     * 获取date对应的毫秒数
     */
    public static long toMillis(Date date) {
        return date.getTime();
    }

    /**
     * 获取当前时间字符串 如：2016-05-11 12:30:11
     */
    public static String getCurrentTime() {
        return formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
    }


    /**
     * 毫秒时间转化为时间字符串 02:09
     */
    public static String formatMinuteSecond(long millis) {
        // Both formatting and minutes use the default zone, and minutes wrap at 60. In a zone with
        // a whole-hour offset, 3,725,000 ms (1 h 2 min 5 s) gives "02:05".
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        return format.format(new Date(millis));
    }

    /**
     * 格式化日期
     */
    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    @NonNull
    private static String formatHourMinute(DateTime dateTime) {
        return dateTime.toString("HH:mm");
    }

    /**
     * 按照格式格式化后再解析，得到只保留格式中字段的日期
     */
    public static Date normalizeDate(long millis, String pattern) {
        // Formatting and then parsing drops every field the pattern lacks. For example,
        // "yyyy-MM-dd" yields local midnight of that day.
        String dateStr = formatDate(new Date(millis), pattern);
        return parseDate(dateStr, pattern);
    }

    /**
     * 解析日期字符串
     */
    public static Date parseDate(String dateStr, String pattern) {
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            // On a ParseException the stack trace is printed and null is returned, so callers must
            // handle a null Date.
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 根据当前时间生成图片文件名 如：20140116_060725123.jpg
     */
    public static String generatePhotoFileName() {
        String photoDate = formatDate(new Date(), "yyyyMMdd_HHmmssSSS");
        return photoDate + ".jpg";
    }

    /**
     * 格式化相对时间
     * 例如：
     * 12:30
     * 昨天 21:10
     * 2015年04月02日 08:30:30
     */
    public static String formatRelativeTime(long timestamp) {
        DateTime now = new DateTime();
        DateTime messageTime = new DateTime(timestamp);
        // Days.daysBetween counts whole days elapsed, not calendar dates. A message at 23:50
        // viewed at 00:10 the next day gives 0 and shows only "23:50". Math.abs makes future
        // timestamps behave the same way.
        int daySub = Math.abs(Days.daysBetween(messageTime, now).getDays());

        if (daySub < 1) {
            return formatHourMinute(messageTime);
        } else if (daySub == 1) {
            return "昨天" + " " + formatHourMinute(messageTime);
        } else {
            return messageTime.toString("yyyy年MM月dd日 HH:mm:ss");
        }
    }

    /**
     * @param format:"HH:mm:ss"
     */
    public static String formatWithPattern(long millis, String format) {
        // Formats the date that normalizeDate returns, which has already passed through this same
        // pattern.
        return formatDate(normalizeDate(millis, format), format);
    }

    /**
     * 格式化相对时间
     * 例如：
     * 12:30
     * 昨天 21:10
     * 周一 08:30
     * 10月08日
     */
    public static String formatWeekRelative(long timestamp) {
        DateTime now = new DateTime();
        DateTime messageTime = new DateTime(timestamp);
        int daySub = Math.abs(Days.daysBetween(messageTime, now).getDays());

        if (daySub < 1) {
            return formatHourMinute(messageTime);
        } else if (daySub == 1) {
            return "昨天" + " " + formatHourMinute(messageTime);
        } else if (daySub <= 7) {
            String weekRelative = "";
            // getDayOfWeek returns 1–7 for Monday through Sunday, and each value has a case, so
            // weekRelative is never left "".
            switch (messageTime.getDayOfWeek()) {
                case DateTimeConstants.MONDAY:
                    weekRelative = "周一" + " " + formatHourMinute(messageTime);
                    break;
                case DateTimeConstants.TUESDAY:
                    weekRelative = "周二" + " " + formatHourMinute(messageTime);
                    break;
                case DateTimeConstants.WEDNESDAY:
                    weekRelative = "周三" + " " + formatHourMinute(messageTime);
                    break;
                case DateTimeConstants.THURSDAY:
                    weekRelative = "周四" + " " + formatHourMinute(messageTime);
                    break;
                case DateTimeConstants.FRIDAY:
                    weekRelative = "周五" + " " + formatHourMinute(messageTime);
                    break;
                case DateTimeConstants.SATURDAY:
                    weekRelative = "周六" + " " + formatHourMinute(messageTime);
                    break;
                case DateTimeConstants.SUNDAY:
                    weekRelative = "周日" + " " + formatHourMinute(messageTime);
                    break;
            }
            return weekRelative;
        } else {
            return messageTime.toString("MM月dd日");
        }
    }
}
