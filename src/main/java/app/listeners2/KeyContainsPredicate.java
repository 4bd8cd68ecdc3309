/*
 * Accepts a HashMap whose first key in iteration order appears in the given list. An empty map
 * throws NoSuchElementException, and any non-HashMap input throws ClassCastException.
 */
package app.listeners2;

import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;

public final class KeyContainsPredicate implements Predicate {
    public final List keys;

    @Override
    public final boolean test(final Object o) {
        return this.keys.contains(((HashMap) o).keySet().iterator().next());
    }

    public KeyContainsPredicate(final List keys) {
        this.keys = keys;
    }
}
