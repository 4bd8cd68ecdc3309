package joblog;

import log.Logger2;

/**
 * The job queue's default logger: it is disabled and writes nothing.
 */
public class JobLogger implements Logger2 {
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void logDebug(String format, Object... args) {
    }

    @Override
    public void logError(String format, Object... args) {
    }

    @Override
    public void logErrorWithThrowable(Throwable throwable, String format, Object... args) {
    }

    @Override
    public void logVerbose(String format, Object... args) {
    }
}
