package app.log;

import app.explore.TextHelper;

import android.util.Log;

import java.util.Locale;

import com.google.android.gms.common.internal.GmsLogger;

/**
 * Wrapper around Log that prefixes messages with the given parameters.
 */
public class DebugLog {

    public final String prefix;
    public final String tag;
    public final int minLevel;

    public DebugLog(String tag, String... params) {
        String prefixText = "";

        // With no params the prefix stays empty.
        if (params.length > 0) {
            StringBuilder sb = TextHelper.newBuilder('[');
            for (String param : params) {
                // A comma is added only once the builder holds more than "[". So ("a", "b") gives
                // "[a,b] ", while ("", "b") gives "[b] ".
                sb.append(sb.length() > 1 ? "," : "").append(param);
            }
            prefixText = sb.append("] ").toString();
        }
        this.prefix = prefixText;
        this.tag = tag;

        new GmsLogger(tag, null);
        int level = Log.VERBOSE;

        // Lowest priority that is loggable for the tag, or 8 if none is.
        for (; level <= Log.ASSERT; level++) {
            if (Log.isLoggable(this.tag, level)) {
                break;
            }
        }

        // The level is fixed at construction, so later changes to the tag's loggability are not
        // seen.
        minLevel = level;
    }

    /**
     * Logs the formatted message when debug level is loggable for the tag.
     */
    public void debug(String template, Object... params) {
        if (minLevel <= Log.DEBUG) {
            Log.d(tag, format(template, params));
        }
    }

    /**
     * Logs an error.
     */
    public void error(String template, Object... params) {
        Log.e(tag, format(template, params));
    }

    public String format(String template, Object... params) {
        String message;

        if (params != null && params.length > 0) {
            // Locale.US keeps the output the same on every device locale. Without params the
            // template is used as is, so a "%" in it is not interpreted.
            message = String.format(Locale.US, template, params);
        } else {
            message = template;
        }
        return prefix.concat(message);
    }

    /**
     * Logs a warning.
     */
    public void warn(String template, Object... params) {
        Log.w(tag, format(template, params));
    }
}
