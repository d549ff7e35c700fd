/*
 * Splits a remaining duration in milliseconds into hour, minute and second parts, and formats
 * timestamps; together the three getters give h:m:s, e.g. 3 725 000 ms gives 1, 2 and 5.
 */
package com.bm.yl.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtils {

    /**
     * 剩余时间（毫秒）中的小时数，可以超过24。时间已过时为0。
     */
    public static int getLimitHour(long millis) {
        if (millis <= 0) {
            return 0;
        }
        return (int) (millis / (60 * 60 * 1000));
    }

    /**
     * 剩余时间（毫秒）中不满一小时的分钟数。
     */
    public static int getLimitMinute(long millis) {
        if (millis <= 0) {
            return 0;
        }
        return (int) (millis / (60 * 1000) % 60);
    }

    /**
     * 剩余时间（毫秒）中不满一分钟的秒数。
     */
    public static int getLimitSecond(long millis) {
        if (millis <= 0) {
            return 0;
        }
        return (int) (millis / 1000 % 60);
    }

    /**
     * 毫秒时间戳转成 yyyy-MM-dd HH:mm:ss
     */
    public static String longToStr(long millis) {
        // A new formatter on each call, since one SimpleDateFormat must not be shared across
        // threads; the device's default time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }
}
