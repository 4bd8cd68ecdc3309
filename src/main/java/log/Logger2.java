/*
 * Defines a logging contract with debug, verbose and error levels that take format arguments, plus
 * a check for whether logging is enabled.
 */
package log;

public interface Logger2
{
    boolean isEnabled();

    void logDebug(String format, Object... args);

    void logError(String format, Object... args);

    void logErrorWithThrowable(Throwable throwable, String format, Object... args);

    void logVerbose(String format, Object... args);
}
