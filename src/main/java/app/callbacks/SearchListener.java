/*
 * Adds query submission to QueryChangeListener, so implementers must handle both text changes and
 * submits.
 */
package app.callbacks;

public interface SearchListener extends QueryChangeListener {
    void onQueryTextSubmit(String query);
}
