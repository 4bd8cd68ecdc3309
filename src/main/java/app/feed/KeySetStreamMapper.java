/*
 * Turns a HashMap into a stream of its keys, for use with flatMap over a list of maps. The single
 * shared INSTANCE serves every call.
 */
package app.feed;

import java.util.HashMap;
import java.util.function.Function;

public final class KeySetStreamMapper implements Function {
    public static final KeySetStreamMapper INSTANCE = new KeySetStreamMapper();

    @Override
    public final Object apply(Object map) {
        return ((HashMap) map).keySet().stream();
    }
}
