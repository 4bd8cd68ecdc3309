package config;

/**
 * Fixed values the app is built with.
 */
public final class AppConstants {
    /** The SDK prefix reported with the attribution config. */
    public static final String SDK_PREFIX = "android";
    /** The feedback form opened from the rating dialog; the score is appended. */
    public static final String feedbackFormUrl = "https://forms.example/to/FORM_ID#score=";

    private AppConstants() {
    }
}
