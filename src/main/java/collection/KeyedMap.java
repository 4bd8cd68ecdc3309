package collection;

import java.util.HashMap;

/**
 * Map of cached values by their key; putting a key again replaces the earlier value.
 */
public class KeyedMap<K, V> extends HashMap<K, V> {
}
