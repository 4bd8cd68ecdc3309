/*
 * Bundles a list of entries with a list of wine ids, both kept by reference in mutable public
 * fields. Each Entry carries a boxed id and a boxed wine id, which may be null, plus an int count
 * and a color name.
 */
package app.model2;

import java.util.ArrayList;

public class ReviewMetadataHolder {
    public ArrayList<Entry> entries;
    public ArrayList<Long> wineIds;

    public ReviewMetadataHolder(ArrayList<Entry> entries, ArrayList<Long> wineIds) {
        this.entries = entries;
        this.wineIds = wineIds;
    }

    public static class Entry {
        public Long id;
        public Long wineId;
        public int count;
        public String colorName;

        public Entry(Long id, Long wineId, int count, String colorName) {
            this.id = id;
            this.wineId = wineId;
            this.count = count;
            this.colorName = colorName;
        }
    }
}
