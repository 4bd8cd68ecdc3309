package config;

/**
 * Fixed values the app is built with.
 */
public final class AppConstants {
    /** The SDK prefix reported with the attribution config. */
    public static final String SDK_PREFIX = "android";

    private AppConstants() {
    }
}
