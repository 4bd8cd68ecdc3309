package app.locale;

import java.util.HashMap;
import java.util.Locale;

/**
 * Base locale mapping. Maps a provided locale to its supported language tag.
 * this class also provides a way to determine whether or not a locale is supported. 
 */
public class LocaleMapper {
    /**
     * Keyed by language code only. A second entry with the same language replaces the first.
     */
    public static final HashMap<String, Locale> localesByLanguage = new HashMap<>();

    /**
     * Country-keyed entries serve regional variants whose language already has a general entry.
     */
    public static final HashMap<String, Locale> localesByCountry = new HashMap<>();

    static {
        Locale danish = new Locale("da");
        Locale dutch = new Locale("nl", "NL");
        Locale finnish = new Locale("fi");
        Locale norwegian = new Locale("no");
        Locale portuguese = new Locale("pt", "BR");
        Locale russian = new Locale("ru");
        Locale spanish = new Locale("es");
        Locale spanishMx = new Locale("es", "MX");
        Locale swedish = new Locale("sv");
        Locale thai = new Locale("th");
        Locale hebrew = new Locale("he");
        // Both "he" and "iw" are registered, so either language code is accepted.
        Locale legacyHebrew = new Locale("iw");
        Locale arabic = new Locale("ar");

        // A later put with the same language key would silently overwrite this one, so keep the
        // keys unique.
        localesByLanguage.put(Locale.SIMPLIFIED_CHINESE.getLanguage(), Locale.SIMPLIFIED_CHINESE);
        localesByLanguage.put(danish.getLanguage(), danish);
        localesByLanguage.put(dutch.getLanguage(), dutch);
        localesByLanguage.put(Locale.US.getLanguage(), Locale.US);
        localesByLanguage.put(finnish.getLanguage(), finnish);
        localesByLanguage.put(Locale.FRENCH.getLanguage(), Locale.FRENCH);
        localesByLanguage.put(Locale.GERMAN.getLanguage(), Locale.GERMAN);
        localesByLanguage.put(Locale.ITALIAN.getLanguage(), Locale.ITALIAN);
        localesByLanguage.put(Locale.JAPANESE.getLanguage(), Locale.JAPANESE);
        localesByLanguage.put(Locale.KOREAN.getLanguage(), Locale.KOREAN);
        localesByLanguage.put(norwegian.getLanguage(), norwegian);
        localesByLanguage.put(portuguese.getLanguage(), portuguese);
        localesByLanguage.put(russian.getLanguage(), russian);
        localesByLanguage.put(spanish.getLanguage(), spanish);
        localesByLanguage.put(swedish.getLanguage(), swedish);
        localesByLanguage.put(thai.getLanguage(), thai);
        localesByLanguage.put(hebrew.getLanguage(), hebrew);
        localesByLanguage.put(legacyHebrew.getLanguage(), legacyHebrew);
        localesByLanguage.put(arabic.getLanguage(), arabic);

        // Taiwanese Chinese is found by country "TW"; a different language with the same country
        // falls back in toLocaleTag.
        localesByCountry.put(Locale.TRADITIONAL_CHINESE.getCountry(),
				Locale.TRADITIONAL_CHINESE);
        localesByCountry.put(spanishMx.getCountry(), spanishMx);
    }

    /**
     * Convert this local to an accepted locale string
     * 
     * @param locale the locale to check
     * @return string representation of {@code locale}.
     */
    public static String toLocaleTag(Locale locale) {
		// The country match is tried first, so es-MX yields "es-MX" rather than the plain "es"
		// entry.
		Locale matched = localesByCountry.get(locale.getCountry());
		if (matched != null) {
			// A country match counts only if the language agrees too; for example, en-MX must not
			// map to es-MX.
			if(!matched.getLanguage().equals(locale.getLanguage())) {
				matched = null;
			}
		}
		if (matched == null) {
			matched = localesByLanguage.get(locale.getLanguage());
		}
		// Unsupported languages throw instead of returning a default. Callers can check
		// isSupported first.
		if (matched == null) {
			throw new IllegalArgumentException("Input Language Not supported: " + locale.toString());
		}

		// The result is a lowercase language code, plus "-" and an uppercase country when the
		// mapped locale has one, for example "pt-BR" or "fi".
		StringBuilder localeString = new StringBuilder(matched.getLanguage().toLowerCase());
		if (matched.getCountry().isEmpty()) {
			return localeString.toString();
		} else {
			return localeString.append("-").append(matched.getCountry().toUpperCase()).toString();
		}
    }

    /**
     * Check if a {@link Locale#getLanguage() locale language} corresponds to a supported language.
     * 
     * @param locale the locale to check
     * @return {@code true} if {@code locale} {@link Locale#getLanguage() language} corresponds to a
     *         supported language - {@code false} otherwise
     */
    public static boolean isSupported(Locale locale) {
        if (locale == null){
            return false;
        }
        // Checks only the language map. A locale whose language exists solely in the country map,
        // such as zh-TW, still passes here because "zh" is mapped.
        return localesByLanguage.get(locale.getLanguage()) != null;
    }
}
