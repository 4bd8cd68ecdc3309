package languages;

import com.soltator.LocaleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The languages the app is translated into, as bare ISO codes ("en", "fr", "pt", ...), taken from
 * the language list of LocaleUtils.
 */
public final class SupportedLanguages {

    public static final List<String> CODES;

    static {
        List<String> codes = new ArrayList<>();
        for (String localeCode : LocaleUtils.languageResources.keySet()) {
            String language = localeCode.split("_")[0];
            if (!codes.contains(language)) {
                codes.add(language);
            }
        }
        CODES = Collections.unmodifiableList(codes);
    }

    private SupportedLanguages() {
    }

    /** The language the device is set to, as LocaleUtils reads it. */
    public static String current() {
        return LocaleUtils.getCurrentLanguage();
    }
}
