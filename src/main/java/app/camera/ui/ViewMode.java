/*
 * Enumerates three view modes; the order of the constants fixes their ordinal values.
 */
package app.camera.ui;

public enum ViewMode
{
    QUICK_COMPARE, WINE_LIST, SINGLE
}
