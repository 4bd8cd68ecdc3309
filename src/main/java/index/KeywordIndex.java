package index;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keywords by group: each group keeps its keywords in the order they were added.
 */
public class KeywordIndex<K, V> extends HashMap<K, List<V>> {
    /** The room each new group's list starts with. */
    public final int expectedValuesPerKey;

    public KeywordIndex(Map<K, List<V>> initial, int expectedValuesPerKey) {
        super(initial);
        this.expectedValuesPerKey = expectedValuesPerKey;
    }

    public void add(K key, V value) {
        List<V> values = get(key);
        if (values == null) {
            values = new ArrayList<>(expectedValuesPerKey);
            put(key, values);
        }
        values.add(value);
    }
}
