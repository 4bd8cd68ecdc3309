/*
 * Parses UTC timestamps with millisecond precision into Date, returning null instead of throwing
 * for null or unparseable text. A template formatter is cloned once per thread.
 */
package app.support;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils2 {
    /**
     * The quoted 'Z' is matched as literal text; the zone comes from the UTC setting in the static
     * block.
     */
    public static final DateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
    public static final ThreadLocal<DateFormat> threadIsoFormat;

    static {
        isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Each thread takes its clone lazily on its first get, after the static block has set UTC,
        // so every copy inherits that zone.
        threadIsoFormat = new ThreadLocal<DateFormat>() {
            @Override
            public DateFormat initialValue() {
                // Each thread gets its own copy, SimpleDateFormat is not thread-safe
                return (DateFormat) isoFormat.clone();
            }
        };
    }

    public static Date parseDate(String dateStamp) {
        if (dateStamp != null) {
            try {
                return threadIsoFormat.get().parse(dateStamp);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
