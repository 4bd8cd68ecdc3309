/*
 * Receives updated query text through onQueryTextChange; SearchListener extends it with query
 * submission.
 */
package app.callbacks;

public interface QueryChangeListener {
    void onQueryTextChange(String newText);
}
