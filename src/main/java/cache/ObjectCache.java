package cache;

import android.os.SystemClock;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An in-memory cache of at most maxSize values, each kept for ttlMillis after it was put. When it
 * is full, the value used longest ago goes first.
 */
public class ObjectCache<K, V> {

    private final int maxSize;
    private final long ttlMillis;
    private final LinkedHashMap<K, Entry<V>> map;

    public ObjectCache(int initialCapacity, int maxSize, long ttlMillis) {
        this.maxSize = maxSize;
        this.ttlMillis = ttlMillis;
        this.map = new LinkedHashMap<>(initialCapacity, 0.75f, true);
    }

    public synchronized boolean containsKey(K key) {
        return get(key) != null;
    }

    /** The value under the key, or null when there is none or it has expired. */
    public synchronized V get(K key) {
        Entry<V> entry = map.get(key);
        if (entry == null) {
            return null;
        }
        if (SystemClock.elapsedRealtime() - entry.putAt > ttlMillis) {
            map.remove(key);
            return null;
        }
        return entry.value;
    }

    public synchronized void put(K key, V value) {
        map.put(key, new Entry<>(value, SystemClock.elapsedRealtime()));
        if (map.size() > maxSize) {
            Iterator<Map.Entry<K, Entry<V>>> eldest = map.entrySet().iterator();
            eldest.next();
            eldest.remove();
        }
    }

    public synchronized void clear() {
        map.clear();
    }

    private static final class Entry<V> {
        final V value;
        final long putAt;

        Entry(V value, long putAt) {
            this.value = value;
            this.putAt = putAt;
        }
    }
}
