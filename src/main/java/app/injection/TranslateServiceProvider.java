package app.injection;

/**
 * Gives the translation service's API.
 */
public interface TranslateServiceProvider {
    TranslateRestInterface getTranslateRestInterface();
}
