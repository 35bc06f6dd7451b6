/*
 * Turns epoch millis into date strings and second counts into clock-style durations, using fixed
 * locales.
 */
package calranex.business.album.detail.presentation.view.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期、时长文字
 */
public class DateUtil {

    public enum DatePattern {
        pattern1("yyyy-MM-dd");

        final String pattern;

        DatePattern(String pattern) {
            this.pattern = pattern;
        }
    }

    public static String format(long millis, DatePattern pattern) {
        // A new formatter is built on each call, using the JVM default time zone.
        return new SimpleDateFormat(pattern.pattern, Locale.CHINA).format(new Date(millis));
    }

    /** 秒 → "mm:ss"，满一小时为 "h:mm:ss" */
    public static String formatDuration(int seconds) {
        // For example, 3725 seconds gives h=1, m=2, s=5 and prints "1:02:05", while 125 seconds
        // has h=0 and prints "02:05".
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}
