/*
 * Names the three kinds of suggestion: type, style and food.
 */
package app.explore;

public enum SuggestionType {
    TYPE,
    STYLE,
    FOOD
}
