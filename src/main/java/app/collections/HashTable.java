/*
 * Holds the starting storage for a chained hash table: a bucket array whose entries link through
 * next, plus a size counter and a resize threshold.
 */
package app.collections;

public class HashTable {

    private static final int INITIAL_SIZE = 20;
    private static final float LOAD_FACTOR = 0.75f;

    public static class Entry {

        public final int hash;

        public Object value;
        public Entry next;

        public Entry(int hash, int key, Object value, Entry next) {
            this.hash = hash;
            this.value = value;
            this.next = next;
        }
    }

    public Entry[] buckets;
    public int size, threshold;

    public HashTable() {
        buckets = new Entry[INITIAL_SIZE];
        // 20 * 0.75 gives a threshold of 15 entries.
        threshold = (int) (INITIAL_SIZE * LOAD_FACTOR);
    }
}
