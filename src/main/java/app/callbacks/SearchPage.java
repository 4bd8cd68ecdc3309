package app.callbacks;

/**
 * A page of the find-friends screen that runs a search for the typed query.
 */
public interface SearchPage {
    void search(String query);
}
