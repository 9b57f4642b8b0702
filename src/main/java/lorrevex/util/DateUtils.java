package lorrevex.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    // Milliseconds since 1970-01-01 UTC.
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    // Today's date and time in the device's time zone, in the given SimpleDateFormat pattern,
    // e.g. "yyyyMMdd" gives "20240131". Locale.US keeps the digits ASCII on every device.
    public static String getDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
