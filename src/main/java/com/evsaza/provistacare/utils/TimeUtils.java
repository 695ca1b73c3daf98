/*
 * Converts between epoch milliseconds, Date objects and text. Unless a caller passes its own
 * DateFormat, each conversion builds a fresh lenient SimpleDateFormat for yyyy-MM-dd HH:mm:ss in
 * the default locale and time zone. As a result, no formatter instance is shared between calls or
 * threads.
 */
package com.evsaza.provistacare.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具，默认格式 "yyyy-MM-dd HH:mm:ss"；解析失败时返回 -1
 */
public class TimeUtils {

    private static DateFormat defaultFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }

    public static String millis2String(long millis) {
        return millis2String(millis, defaultFormat());
    }

    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    public static long string2Millis(String time) {
        return string2Millis(time, defaultFormat());
    }

    /**
     * Text that does not parse, or a null time or format, returns -1. Since -1 is also the
     * millisecond before the epoch, a parsed instant can equal the failure value.
     */
    public static long string2Millis(String time, DateFormat format) {
        try {
            return format.parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    public static String date2String(Date date) {
        return defaultFormat().format(date);
    }

    public static long date2Millis(Date date) {
        return date.getTime();
    }

    public static Date getNowDate() {
        return new Date();
    }

    public static String getNowString() {
        return date2String(getNowDate());
    }

    public static String getChineseWeek(Date date) {
        return new SimpleDateFormat("EEEE", Locale.CHINA).format(date);
    }
}
