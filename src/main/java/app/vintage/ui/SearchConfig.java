package app.vintage.ui;

/**
 * Told when the user opens a wine from a list of wines (an explore band, an adventure chapter's
 * band, a results page), so the list's owner can record where it was opened from.
 */
public interface SearchConfig {
    void onVintageClicked(long vintageId);
}
