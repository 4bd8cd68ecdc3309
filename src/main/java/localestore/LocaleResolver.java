package localestore;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * Keeps the app's chosen locale in its own preferences file, and whether the app follows the
 * system locale instead of that choice.
 */
public class LocaleResolver {
    public static final String DEFAULT_PREFERENCES_NAME = "locale_preference";

    public final SharedPreferences prefs;
    public final Locale defaultLocale;

    /**
     * The int is the mask of defaulted arguments: bit 4 means the preferences name is left out.
     */
    public LocaleResolver(Context context, Locale defaultLocale, String preferencesName, int defaults) {
        this.prefs = context.getSharedPreferences(
                (defaults & 4) != 0 || preferencesName == null ? DEFAULT_PREFERENCES_NAME : preferencesName,
                Context.MODE_PRIVATE);
        this.defaultLocale = defaultLocale;
    }

    public Locale getLocale() {
        String language = prefs.getString("language", null);
        if (language == null) {
            return defaultLocale;
        }
        return new Locale(language, prefs.getString("country", ""), prefs.getString("variant", ""));
    }

    public void applyLocale(Locale locale) {
        prefs.edit()
                .putString("language", locale.getLanguage())
                .putString("country", locale.getCountry())
                .putString("variant", locale.getVariant())
                .apply();
    }

    public boolean isOverridden() {
        return prefs.getBoolean("follow_system_locale", false);
    }

    public void setOverridden(boolean followSystemLocale) {
        prefs.edit().putBoolean("follow_system_locale", followSystemLocale).apply();
    }
}
