package com.soltator;

import org.apache.commons.collections4.multimap.AbstractMultiValuedMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Values map that keeps the values of each key in an ArrayList.
 */
public class ArrayListValuesMap<K, V> extends AbstractMultiValuedMap {

    /**
     * The given map becomes the backing store. Each key's values are kept in insertion order and
     * may include duplicates.
     */
    public ArrayListValuesMap(LinkedHashMap<K, List<V>> map) {
        super(map);
    }

    /**
     * Creates a new ArrayList to store values for a key.
     */
    @Override
    public Collection createCollection() {
        return new ArrayList<V>();
    }
}
