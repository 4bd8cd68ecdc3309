/*
 * Holds unrelated static helpers for string slicing, builder output, crypto provider registration
 * and push status names. The shared INSTANCE doubles as a Logger that discards every message.
 */
package app.click;

import logging.LoggerAdapters;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;

public final class StringHelper implements LoggerAdapters.Logger {

    public static final StringHelper INSTANCE = new StringHelper();

    // Drops startCount characters from the front and endCount from the end
    public static String trim(String text, int endCount, int startCount) {
        // The end count comes before the start count. Example: trim("abcdef", 1, 2) is
        // substring(2, 5), which gives "cde"; if both counts together exceed the length, it throws
        // StringIndexOutOfBoundsException.
        return text.substring(startCount, text.length() - endCount);
    }

    /**
     * Returns the builder's whole content, not just the appended part, and leaves the builder
     * holding it.
     */
    public static String appendAndBuild(StringBuilder builder, String text, char suffix) {
        builder.append((Object) text);
        builder.append(suffix);
        return builder.toString();
    }

    public static void addAlgorithm(String classPrefix, String className, ConfigurableProvider provider, String type,
                                    ASN1ObjectIdentifier oid) {
        // Registers classPrefix plus className as the implementation for the given key and OID.
        provider.addAlgorithm(type, oid, classPrefix + className);
    }

    public static String pushStatusName(int status) {
        if (status == 1) {
            return "PUSH_SUBSYSTEM_UP";
        }
        if (status == 2) {
            return "PUSH_SUBSYSTEM_DOWN";
        }
        if (status == 3) {
            return "PUSH_RETRYABLE_ERROR";
        }
        if (status == 4) {
            return "PUSH_NON_RETRYABLE_ERROR";
        }
        if (status == 5) {
            return "PUSH_DISABLED";
        }
        if (status == 6) {
            return "PUSH_RESET";
        }
        // Codes outside 1 to 6, including 0, yield the four-letter text "null", not a null
        // reference.
        return "null";
    }

    /**
     * Ignores every argument, so logging through INSTANCE is silent.
     */
    @Override
    public void log(boolean enabled, String tag, String message) {}
}
