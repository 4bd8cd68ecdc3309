package logging;

import android.util.Log;

/**
 * Writes to the Android log under one tag. Levels: 1 debug, 2 info, 3 warning, 4 and above
 * error. Each "{}" in a message is replaced by the next argument.
 */
public class Logger {
    public final String tag;
    public final String prefix;

    public Logger(String tag, String prefix) {
        this.tag = tag;
        this.prefix = prefix;
    }

    public void log(String message) {
        log(1, message);
    }

    public void log(int level, String message, Object... args) {
        String text = format(message, args);
        if (prefix != null) {
            text = prefix + text;
        }
        Log.println(priority(level), tag, text);
    }

    public void logMessage(int level, String message) {
        log(level, message);
    }

    public void logFormatted(int level, String message, Object[] args) {
        log(level, message, args);
    }

    public static int priority(int level) {
        switch (level) {
            case 1:
                return Log.DEBUG;
            case 2:
                return Log.INFO;
            case 3:
                return Log.WARN;
            default:
                return level > 3 ? Log.ERROR : Log.VERBOSE;
        }
    }

    public static String format(String message, Object[] args) {
        if (args == null || args.length == 0) {
            return message;
        }
        StringBuilder sb = new StringBuilder();
        int start = 0;
        int argIndex = 0;
        int found;
        while (argIndex < args.length && (found = message.indexOf("{}", start)) >= 0) {
            sb.append(message, start, found).append(args[argIndex++]);
            start = found + 2;
        }
        return sb.append(message.substring(start)).toString();
    }
}
