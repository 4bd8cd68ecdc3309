/*
 * Static helpers with no shared state. They map small integer codes to fixed identifier strings
 * and to wine-facts title resources, read a cursor column or a JSON name, register a provider
 * algorithm, format hex, and parse a section name into a code. The integer lookups raise a
 * NullPointerException through throw null for out-of-range codes, and parseSection throws
 * IllegalArgumentException for an unknown name.
 */
package app.explore;

import android.database.Cursor;
import android.util.JsonReader;

import java.io.IOException;
import java.util.Objects;

import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;

import soltator.web.app.R;

public final class WineFactsHelper {
    /**
     * Codes 1 to 5 each map to a fixed identifier string; any other code reaches throw null and
     * raises a NullPointerException.
     */
    public static String getSalesforceId(int i) {
        if (i == 1) {
            return "kA02M000000cozASAQ";
        }
        if (i == 2) {
            return "kA02M000000cp1aSAA";
        }
        if (i == 3) {
            return "kA02M000000cp1fSAA";
        }
        if (i == 4) {
            return "kA02M000000coz0SAA";
        }
        if (i == 5) {
            return "kA02M000000cox9SAA";
        }
        throw null;
    }

    /**
     * Codes 1 to 13 map to wine-facts title resources, for example 3 gives the alcohol title; any
     * other code raises a NullPointerException through throw null.
     */
    public static int getFactTitleRes(int i) {
        if (i == 1) {
            return R.string.wine_facts_regional_style_title;
        }
        if (i == 2) {
            return R.string.wine_facts_grapes_title;
        }
        if (i == 3) {
            return R.string.wine_facts_alcohol_title;
        }
        if (i == 4) {
            return R.string.wine_facts_certification_title;
        }
        if (i == 5) {
            return R.string.wine_facts_dietary_info_title;
        }
        if (i == 6) {
            return R.string.wine_facts_allergens_title;
        }
        if (i == 7) {
            return R.string.wine_facts_bottles_produced_title;
        }
        if (i == 8) {
            return R.string.wine_facts_closure_title;
        }
        if (i == 9) {
            return R.string.wine_facts_ageing_title;
        }
        if (i == 10) {
            return R.string.wine_facts_sweetness_title;
        }
        if (i == 11) {
            return R.string.wine_facts_acidity_title;
        }
        if (i == 12) {
            return R.string.wine_facts_ean_number_title;
        }
        if (i == 13) {
            return R.string.wine_facts_winemaker_title_title;
        }
        throw null;
    }

    /**
     * Reads column base + offset as a long and boxes it; for example, base 2 and offset 1 read
     * column 3.
     */
    public static Long getLongColumn(int base, int offset, Cursor cursor) {
        return Long.valueOf(cursor.getLong(base + offset));
    }

    /**
     * The reader must be positioned at a property name inside an object; the result is checked and
     * never returned as null.
     */
    public static String readName(JsonReader jsonReader) throws IOException {
        String nextName = jsonReader.nextName();
        Objects.requireNonNull(nextName);
        return nextName;
    }

    /**
     * Registers key under className first, then returns a new builder seeded with prefix, ready to
     * build the next key.
     */
    public static StringBuilder addAlgorithmAndBuild(ConfigurableProvider configurableProvider, String key, String className, String prefix) {
        configurableProvider.addAlgorithm(key, className);
        return new StringBuilder().append(prefix);
    }

    /**
     * Appends value as unsigned lowercase hex, followed by suffix; for example, 255 gives "ff" and
     * -1 gives "ffffffff".
     */
    public static void appendHex(int value, StringBuilder sb, String suffix) {
        sb.append(Integer.toHexString(value));
        sb.append(suffix);
    }

    /**
     * Exact, case-sensitive match of five names to codes 1 to 5, for example "WINELIST_SCANNER"
     * gives 3. A null name throws NullPointerException with the message "Name is null", and any
     * other name throws IllegalArgumentException.
     */
    public static int parseSection(String str) {
        Objects.requireNonNull(str, "Name is null");
        if (str.equals("LOGGING_IN")) {
            return 1;
        }
        if (str.equals("QUICK_COMPARE")) {
            return 2;
        }
        if (str.equals("WINELIST_SCANNER")) {
            return 3;
        }
        if (str.equals("NON_MATCH_SCANNING")) {
            return 4;
        }
        if (str.equals("TEMPERATURE_CONTROL")) {
            return 5;
        }
        throw new IllegalArgumentException("No enum constant com.soltator.enums.CustomerServiceArticle.".concat(str));
    }
}
