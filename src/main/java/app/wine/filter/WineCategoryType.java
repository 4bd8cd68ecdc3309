/*
 * Lists the kinds of category a wine filter can use, with NONE as the value for no category.
 */
package app.wine.filter;

public enum WineCategoryType {
    CATEGORYTYPE_PLACE,
    CATEGORYTYPE_COUNTRY,
    CATEGORYTYPE_GRAPE,
    CATEGORYTYPE_FOOD,
    CATEGORYTYPE_WINES_TYPE,
    CATEGORYTYPE_WINES_STYLE,
    CATEGORYTYPE_REGION,
    CATEGORYTYPE_BOTTLE_SIZE,
    TASTE,
    YEAR,
    WSA,
    WSA_YEAR,
    NATURAL,

    NONE,
}
