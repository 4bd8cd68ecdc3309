package validation;

import java.util.regex.Pattern;

/**
 * Argument checks for builders. The builders read PATTERN (a non-blank string) before checking
 * their required fields, without matching anything against it.
 */
public final class Patterns2 {
    public static final Pattern PATTERN = Pattern.compile("\\S+");

    private Patterns2() {
    }

    /** Throws IllegalArgumentException with the message when the condition does not hold. */
    public static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
