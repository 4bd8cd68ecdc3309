package logging;

/**
 * Where the app's string helpers hand their log lines (app.click.StringHelper discards them).
 */
public class LoggerAdapters {

    public interface Logger {
        void log(boolean enabled, String tag, String message);
    }
}
