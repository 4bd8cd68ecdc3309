/*
 * Holds the Logger2 that the process shares, which starts as a JobLogger, and supplies an
 * Android-backed Logger2 that drops verbose and debug output and sends errors to the platform log.
 */
package log;

import joblog.JobLogger;

public class Logs
{
    /**
     * This field is public and mutable, and isLoggable reads whichever logger is assigned here at
     * the time of the call.
     */
    public static Logger2 logger = new JobLogger();

    public static class AndroidLogger implements Logger2
    {
        @Override
        public void logVerbose(String format, Object... args) {
        }

        @Override
        public void logDebug(String format, Object... args) {

        }

        @Override
        public void logError(String format, Object... args) {
            // String.format runs before the log call, so a format that doesn't match its args
            // throws here instead of logging.
            android.util.Log.e("JobManager", String.format(format, args));
        }

        @Override
        public void logErrorWithThrowable(Throwable t, String format, Object... args) {
            android.util.Log.e("JobManager", String.format(format, args), t);
        }

        @Override
        public boolean isEnabled() {
            // While this logger is installed, isLoggable returns false.
            return false;
        }
    }

    public static boolean isLoggable() {
        return logger.isEnabled();
    }
}
