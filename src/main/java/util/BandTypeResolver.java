package util;

/**
 * Helpers for an enum kept as a plain int, its value being ordinal + 1 (0 stands for null): the
 * bands, view states, rows and variants of the callers are held this way. The names are the ones
 * callers use for the same few operations.
 */
public final class BandTypeResolver {

    private BandTypeResolver() {
    }

    /** The ordinal of a value, for a switch over the enum's constants. */
    public static int ordinal(int value) {
        return value - 1;
    }

    public static int ordinalOf(int value) {
        return ordinal(value);
    }

    public static int getBand(int value) {
        return ordinal(value);
    }

    public static int getBandType(int value) {
        return ordinal(value);
    }

    public static int resolve(int value) {
        return ordinal(value);
    }

    /** Whether two values are the same constant. */
    public static boolean isSame(int value, int other) {
        return value == other;
    }

    public static boolean matches(int value, int other) {
        return isSame(value, other);
    }

    public static boolean matchesType(int value, int other) {
        return isSame(value, other);
    }

    public static boolean hasType(int value, int other) {
        return isSame(value, other);
    }

    public static boolean sameType(int value, int other) {
        return isSame(value, other);
    }

    public static boolean isSameType(int value, int other) {
        return isSame(value, other);
    }

    public static boolean includes(int value, int other) {
        return isSame(value, other);
    }

    public static boolean isEnabled(int value, int other) {
        return isSame(value, other);
    }

    /** The hash of a value, as the enum constant's would be used in a key. */
    public static int typeHash(int value) {
        return Integer.hashCode(value);
    }

    /** The values of an enum of this many constants, in order. */
    public static int[] ordinals(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
