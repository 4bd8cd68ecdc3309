/*
 * Names the six facet categories: types, styles, countries, grapes, foods and regions.
 */
package app.explore;

public enum FacetCategory {
    TYPES,
    STYLES,
    COUNTRIES,
    GRAPES,
    FOODS,
    REGIONS
}
