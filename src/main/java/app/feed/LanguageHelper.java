package app.feed;

import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;

import com.soltator.CoreApplication;

import locale.LocaleProvider;

import java.util.Locale;
import java.util.Set;

/**
 * Helpers for picking a translation language from the set of language codes Bing supports.
 */
public class LanguageHelper {

    public static final int DEFAULT_CODE = 0;


    public static class LanguageOption extends BaseOption {
        public String code;
        public String region;
        public String displayName;

        public LanguageOption(int type) {
            super(type);
        }
    }

    public static class BaseOption {

        public BaseOption(int type) {
        }
    }


    /** Returns the cached set of language codes Bing supports, or null if not cached. */
    public static Set<String> getSupportedLanguages() {
        return CoreApplication.instance.getPreferences().getStringSet("PREF_KEY_BING_SUPPORTED_LANGUAGES", null);
    }

    /**
     * Chooses the best supported-language match for the user's first system locale.
     * Priority: exact match → regional variant of the user language → the language from {@link LocaleProvider}.
     * Returns null when none of these is supported.
     */
    public static String resolveLanguage(Set<String> supported) {

        // Stays null when supported is null or nothing matches, so callers must handle null.
        String activeLang = null; // The language we will return as the highest priority for translation.

        if (supported == null) {
            return activeLang;
        }

        // Start with the user locale.
        Locale userLocale = null;
        LocaleList locales = Resources.getSystem().getConfiguration().getLocales();
        if (locales != null && !locales.isEmpty()) {
            userLocale = locales.get(0); // Use first locale
        }
        // userLanguage is the language we want to translate to if we can.
        String userLanguage = userLocale != null ? userLocale.getLanguage() : null;

        if (userLanguage != null) {

            // Check if we have an exact match.
            if (supported.contains(userLanguage)) {
                activeLang = userLanguage;
            } else { // Check for regional match.
                for (String language : supported) {
                    // A match needs the hyphen right after the language, so "zh" picks "zh-Hant"
                    // but not "zhx-a". Iteration order of the set decides which regional variant
                    // wins when several exist.
                    if (language.contains("-") && language.startsWith(userLanguage + "-")) {
                        activeLang = language;
                        break;
                    }
                }
            }
        }

        if (activeLang == null) {
            // Fall back to the language from LocaleProvider.
            activeLang = LocaleProvider.getInstance().getLanguage();
            // The provider language is kept only if supported, so a null return always means no
            // usable choice.
            if (!supported.contains(activeLang)) {
                activeLang = null;
            }
        }
        return activeLang;
    }

    /**
     * True if {@code code} is non-empty, present in {@code supported} and not the language
     * {@link #resolveLanguage} picks.
     */
    public static boolean isSupportedLanguage(Set<String> supported, String code) {
        // Returns false for the resolved language itself, so only alternative supported codes
        // count; each call resolves the language again from the system locale.
        return !TextUtils.isEmpty(code) && supported != null && supported.contains(code) && !code.equals(resolveLanguage(supported));
    }
}
