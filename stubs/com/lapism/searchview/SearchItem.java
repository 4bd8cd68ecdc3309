// Stand-in for the Lapism SearchView library (com.lapism:searchview, not served): one suggestion
// row, an icon and a text.
package com.lapism.searchview;

public class SearchItem {
    public int icon;
    public CharSequence text;

    public SearchItem(int icon, CharSequence text) {
        this.icon = icon;
        this.text = text;
    }
}
