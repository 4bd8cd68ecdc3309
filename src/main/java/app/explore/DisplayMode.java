/*
 * Names three display modes: default, full and short.
 */
package app.explore;

public enum DisplayMode {
    DEFAULT,
    FULL,
    SHORT
}
