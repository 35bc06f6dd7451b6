package uniform.custom.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public enum DatePattern {
        pattern1("yyyy-MM-dd HH:mm:ss");

        private final String pattern;

        DatePattern(String pattern) {
            this.pattern = pattern;
        }
    }

    /** The date the text gives in the pattern (local time zone), or null when it does not match. */
    public static Date parse(String text, DatePattern pattern) {
        try {
            return new SimpleDateFormat(pattern.pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseDate(String text, DatePattern pattern) { return parse(text, pattern); }

    public static String format(long millis, DatePattern pattern) {
        return new SimpleDateFormat(pattern.pattern, Locale.US).format(new Date(millis));
    }
}
