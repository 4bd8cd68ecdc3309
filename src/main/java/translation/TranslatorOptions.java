/*
 * Immutable settings built from a mutable Builder: a model name, a current language tag, a
 * fallback language tag and a DefaultValues options object. The builder sets the language from the
 * device locale when LocaleMapper supports it, otherwise from the US tag, and setLanguage can then
 * override it or throw.
 */
package translation;

import app.locale.LocaleMapper;
import app.storage.DefaultValues;

import java.util.Locale;

public class TranslatorOptions {

    public final String language;

    public final String defaultLanguage;

    public final String modelName;

    public final DefaultValues options;

    /**
     * Copies the builder's field references, so later reassigning builder fields does not change
     * this instance.
     */
    public TranslatorOptions(Builder builder) {
        this.modelName = builder.modelName;
        this.options = builder.options;
        this.defaultLanguage = builder.defaultLanguage;
        this.language = builder.language;
    }

    public static class Builder {

        public String language;

        /**
         * Field initializers run before the constructor body, so this fallback is already set when
         * the constructor may need it.
         */
        public String defaultLanguage = LocaleMapper.toLocaleTag(Locale.US);

        public Builder(String modelName) {
            this.modelName = modelName;
            this.language = LocaleMapper.isSupported(Locale.getDefault()) ? LocaleMapper.toLocaleTag(Locale.getDefault()) : defaultLanguage;
        }

        public final String modelName;

        /**
         * Stays null unless the caller assigns it.
         */
        public DefaultValues options;

        /**
         * Sets the language of the translator; throws if the locale is not supported.
         */
        public Builder setLanguage(Locale language) {
            // An unsupported locale leaves the current language unchanged before the exception is
            // thrown.
            if(LocaleMapper.isSupported(language)) {
                this.language = LocaleMapper.toLocaleTag(language);
            } else {
                throw new IllegalArgumentException(new StringBuilder("Unsupported Language Type:").append(language.toString()).toString());
            }
            return this;
        }

    }
}
