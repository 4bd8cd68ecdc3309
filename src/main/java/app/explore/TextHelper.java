/*
 * Static helpers with no shared state: mapping country ids to country codes, converting dimensions
 * to pixels, small StringBuilder and logging shortcuts, and turning small integer codes into
 * sort-order and token names. findCountryIndex walks the ids from getCountryIds and maps each
 * through getCountryCode, which throws for any id outside 1 to 19, so those two methods must agree
 * on the range.
 */
package app.explore;

import android.content.res.Resources;
import android.hardware.camera2.CameraAccessException;
import android.util.Log;
import android.util.TypedValue;

import com.soltator.views.SpannableTextView;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

import logging.Logger;

import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;

import util.BandTypeResolver;

public final class TextHelper {
    /**
     * Linear search that returns the first id whose code equals code, for example "fr" gives 6.
     * With no match it returns 19, the id that getCountryCode maps to "default". A null code never
     * matches, because equals is called on the mapped string, so null also yields 19.
     */
    public static int findCountryIndex(String code) {
        int[] countryIds = getCountryIds();

        for (int i : countryIds) {
            if (getCountryCode(i).equals(code)) {
                return i;
            }
        }
        return 19;
    }

    /**
     * The id set comes from BandTypeResolver with argument 19, and every id it yields is passed to
     * getCountryCode by findCountryIndex.
     */
    public static int[] getCountryIds() {
        return BandTypeResolver.ordinals(19);
    }

    /**
     * Maps ids 1 to 19 to lowercase codes, for example 3 gives "de", 5 gives "mc" and 19 gives
     * "default". Any other id reaches throw null, which raises a NullPointerException.
     */
    public static String getCountryCode(int i) {
        if (i == 1) {
            return "us";
        }
        if (i == 2) {
            return "dk";
        }
        if (i == 3) {
            return "de";
        }
        if (i == 4) {
            return "gb";
        }
        if (i == 5) {
            return "mc";
        }
        if (i == 6) {
            return "fr";
        }
        if (i == 7) {
            return "es";
        }
        if (i == 8) {
            return "nl";
        }
        if (i == 9) {
            return "it";
        }
        if (i == 10) {
            return "ca";
        }
        if (i == 11) {
            return "ch";
        }
        if (i == 12) {
            return "be";
        }
        if (i == 13) {
            return "hk";
        }
        if (i == 14) {
            return "ie";
        }
        if (i == 15) {
            return "au";
        }
        if (i == 16) {
            return "sg";
        }
        if (i == 17) {
            return "br";
        }
        if (i == 18) {
            return "se";
        }
        if (i == 19) {
            return "default";
        }
        throw null;
    }

    /**
     * Converts value in unit, a TypedValue unit, to pixels using the view's display metrics;
     * for example 16 dp at density 2.0 gives 32.0.
     */
    public static float toPixels(SpannableTextView spannableTextView, int unit, float value) {
        return TypedValue.applyDimension(unit, value, spannableTextView.getResources().getDisplayMetrics());
    }

    /**
     * Appends the resource text and returns the whole builder contents, so earlier text stays in
     * front; the builder itself is left modified.
     */
    public static String appendResourceString(Resources resources, int resId, StringBuilder sb) {
        sb.append(resources.getString(resId));
        return sb.toString();
    }

    /**
     * Returns a fresh builder holding only c, ready for further appends.
     */
    public static StringBuilder newBuilder(char c) {
        return new StringBuilder().append(c);
    }

    /**
     * Appends the name to the builder, registers the built string as an algorithm, and returns a
     * new builder started with prefix; the passed builder keeps the appended text.
     */
    public static StringBuilder addAlgorithmAndReset(StringBuilder sb, ASN1ObjectIdentifier algorithmName, ConfigurableProvider configurableProvider, String className, String prefix) {
        sb.append(algorithmName);
        // The registered name is the builder's full text at this point, including anything that
        // was already in sb before the call.
        configurableProvider.addAlgorithm(sb.toString(), className);
        return new StringBuilder().append(prefix);
    }

    /**
     * Appends the exception message to sb and logs the combined text at error level under tag,
     * then prints the stack trace to standard error. A null message is appended as the text
     * "null".
     */
    public static void logCameraError(CameraAccessException cameraAccessException, StringBuilder sb, String tag) {
        sb.append(cameraAccessException.getMessage());
        Log.e(tag, sb.toString());
        cameraAccessException.printStackTrace();
    }

    /**
     * Joins the three strings in order into one logger call; a null argument appears as "null".
     */
    public static void logConcatenated(String first, String second, String third, Logger logger) {
        logger.log(first + second + third);
    }

    /**
     * Appends the three strings in argument order; sb is modified in place and nothing is
     * returned.
     */
    public static void appendAll(StringBuilder sb, String first, String second, String third) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
    }

    /**
     * 1 gives "ASC" and 2 gives "DESC"; any other value gives the literal text "null", not a null
     * reference.
     */
    public static String getSortOrderName(int sortOrder) {
        return sortOrder != 1 ? sortOrder != 2 ? "null" : "DESC" : "ASC";
    }

    /**
     * Read the nested ternary from the innermost result outward. 1 to 21 map in alphabetical order
     * (1 gives "Alias", 21 gives "Whitespace"), then 22 gives "Comment" and 23 gives "Error". Any
     * other value gives the text "null".
     */
    public static String getTokenName(int i) {
        return i != 1 ? i != 2 ? i != 3 ? i != 4 ? i != 5 ? i != 6 ? i != 7 ? i != 8 ? i != 9 ? i != 10 ? i != 11 ? i != 12 ? i != 13 ? i != 14 ? i != 15 ? i != 16 ? i != 17 ? i != 18 ? i != 19 ? i != 20 ? i != 21 ? i != 22 ? i != 23 ? "null" : "Error" : "Comment" : "Whitespace" : "Value" : "Tag" : "StreamStart" : "StreamEnd" : "Scalar" : "Key" : "FlowSequenceStart" : "FlowSequenceEnd" : "FlowMappingStart" : "FlowMappingEnd" : "FlowEntry" : "DocumentStart" : "DocumentEnd" : "Directive" : "BlockSequenceStart" : "BlockMappingStart" : "BlockEntry" : "BlockEnd" : "Anchor" : "Alias";
    }
}
