/*
 * Names the four wine lists: all, rated, wishlisted, and those in the collection.
 */
package app.wine.filter;

public enum WineListType {
    ALL_WINES,
    RATED_WINES,
    WISHLISTED_WINES,
    MYCOLLECTION_WINES,
}
