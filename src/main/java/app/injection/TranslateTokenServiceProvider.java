package app.injection;

/**
 * Gives the translation service's token API.
 */
public interface TranslateTokenServiceProvider {
    TranslateTokenRestInterface getTranslateTokenRestInterface();
}
