package config;

/**
 * The log level the locale code writes at, set when analytics starts.
 */
public final class LocaleConfig {
    public static int level;

    private LocaleConfig() {
    }
}
