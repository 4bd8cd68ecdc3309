/*
 * Locale helpers that read the device's language, rewrite legacy ISO language codes and turn a
 * saved locale code into a localized language name. getCurrentLanguage passes its result through
 * normalizeLanguage. getLanguageDisplayName looks codes up in the shared languageResources table,
 * which the static block fills once when the class loads.
 */
package com.soltator;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.os.ConfigurationCompat;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import soltator.web.app.R;

public class LocaleUtils {

    public static final String TAG = LocaleUtils.class.getName();

    /**
     * Fixed-size list from Arrays.asList: set works, but add and remove throw
     * UnsupportedOperationException.
     */
    public final static List<String> countryCodes = Arrays.asList("us", "lr", "uk", "gb");

    /**
     * Also fixed-size; contains() checks against it match the whole string and are case-sensitive.
     */
    public static final List<String> excludedDevices = Arrays.asList("GT-S5360","GT-S6802","GT-S5830C","GT-S5830I","DROID2","GLOBAL",
            "XT557","Desire HD","GT-I9000","ADR6350","Mi-One Plus","SGH-T989","GT-I9001","GT-S5570","XT621","GT-S6102B","GT-S6102");


    /**
     * Takes the first locale of the system-wide configuration, not the app's own, and falls back
     * to Locale.getDefault() when that locale is missing or has no language. The result is then
     * normalized, so a device reporting "iw" yields "he".
     */
    public static String getCurrentLanguage() {
        String language;
        try {
            Locale locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
            if (locale == null || TextUtils.isEmpty(locale.getLanguage())) {
                locale = Locale.getDefault();
            }
            language = normalizeLanguage(locale.getLanguage());
        } catch (Exception e) {
            // Any failure while reading the configuration is logged and the default locale's
            // language is used instead, so callers always get a code back.
            Log.e(TAG, "E : " + e);
            language = normalizeLanguage(Locale.getDefault().getLanguage());
        }
        return language;
    }

    /**
     * Writes the old ISO codes that some devices still report in their current form, so "iw"
     * becomes "he", "in" becomes "id" and "ji" becomes "yi"; any other code is kept.
     */
    public static String normalizeLanguage(String language) {
        // A null code throws NullPointerException here, because a switch on a String dereferences
        // it.
        switch (language) {
            case "iw":
                return "he";
            case "in":
                return "id";
            case "ji":
                return "yi";
            default:
                return language;
        }
    }

    /**
     * Insertion-ordered, so iteration lists languages in the order they are added below. Keys are
     * either a bare language code or language_COUNTRY with an upper-case country.
     */
    public static final Map<String, Integer> languageResources = new LinkedHashMap<>();

    static {
        languageResources.put("en", R.string.language_english);
        languageResources.put("fr_FR", R.string.language_french);
        languageResources.put("de_DE", R.string.language_german);
        languageResources.put("it_IT", R.string.language_italian);
        languageResources.put("pt_BR", R.string.language_portuguese);
        languageResources.put("es", R.string.language_spanish);
        languageResources.put("ca_ES", R.string.language_catalan);
        languageResources.put("tr", R.string.language_turkish);
        languageResources.put("ro_RO", R.string.language_romanian);
        languageResources.put("da_DK", R.string.language_danish);
        languageResources.put("ja", R.string.language_japanese);
        languageResources.put("nl_NL", R.string.language_dutch);
        languageResources.put("zh_CN", R.string.language_chinese);
        languageResources.put("zh_HK", R.string.language_chinese_hk);
        languageResources.put("ru_RU", R.string.language_russian);
        languageResources.put("sv_SE", R.string.language_swedish);
        languageResources.put("pl", R.string.language_polish);
    }

    /**
     * Upper-cases the part after the first underscore before the lookup, so "pt_br" and "pt_BR"
     * both match. A code not in the table, such as "en_US" or "fr", falls back to the English
     * name.
     */
    public static String getLanguageDisplayName(Context activity,String localeCode) {
        String localeCode_ = localeCode;
        if(localeCode.contains("_")) {
            // Only the first two parts are kept, so "zh_hk_x" becomes "zh_HK". A code ending in an
            // underscore, like "en_", splits into a single part, and indexing part 1 then throws
            // ArrayIndexOutOfBoundsException.
            String[] localeCodeSplit = localeCode.split("_");
            localeCode_ = localeCodeSplit[0] + "_" + localeCodeSplit[1].toUpperCase();
        }
        if(languageResources.containsKey(localeCode_)) {
            return activity.getString(languageResources.get(localeCode_));
        }
        return activity.getString(R.string.language_english);
    }
}
