/*
 * Declares an empty class with no fields or methods.
 */
package core2;

public class EmptyPlaceholder { }
