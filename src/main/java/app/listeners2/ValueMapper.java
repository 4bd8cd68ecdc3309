/*
 * Function with two fixed behaviours picked by kind: one maps a Review to its activity id, and the
 * other parses a String into a boxed Long.
 */
package app.listeners2;

import com.soltator.databasemanager.vivinomodels.Review;

import java.util.function.Function;

public final class ValueMapper implements Function {
    public static final ValueMapper ACTIVITY_ID_MAPPER = new ValueMapper(0);
    public static final ValueMapper LONG_PARSER = new ValueMapper(1);
    public final int kind;

    public ValueMapper(int kind) {
        this.kind = kind;
    }

    @Override // java.util.function.Function
    public final Object apply(Object input) {
        switch (kind) {
            case 0:
                return ((Review) input).getActivityId();
            default:
                // Parsing a null or non-numeric string throws NumberFormatException.
                return Long.valueOf(Long.parseLong((String) input));
        }
    }
}
