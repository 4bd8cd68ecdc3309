package geo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Country facts used when checking shipping addresses.
 */
public class CountryUtils {

    /** Countries (ISO 3166 codes, lower case) whose addresses use no postal code. */
    public static final Set<String> COUNTRIES_WITHOUT_ZIP_CODES = new HashSet<>(Arrays.asList(
            "ae", "ag", "ao", "aw", "bf", "bi", "bj", "bo", "bs", "bw", "bz", "cd", "cf", "cg", "ci", "ck",
            "cm", "dj", "dm", "er", "fj", "gd", "gh", "gm", "gq", "gy", "hk", "jm", "ki", "km", "kn", "kp",
            "lc", "ml", "mo", "mr", "ms", "mw", "nr", "nu", "qa", "rw", "sb", "sc", "sl", "sr", "st", "sy",
            "tf", "tg", "tk", "to", "tt", "tv", "ug", "vu", "ye", "zw"));

    public static boolean hasZipCodes(String countryCode) {
        return countryCode != null && !COUNTRIES_WITHOUT_ZIP_CODES.contains(countryCode.toLowerCase(Locale.US));
    }
}
