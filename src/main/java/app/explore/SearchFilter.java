/*
 * Names the eight search filters: sort, style, grape, place, food, wine type, country and region.
 */
package app.explore;

public enum SearchFilter {
    SORT,
    STYLE,
    GRAPE,
    PLACE,
    FOOD,
    WINE_TYPE,
    COUNTRY,
    REGION
}
