/*
 * Lets callers ask whether selection mode is active and clear the current selection.
 */
package app.callbacks;

public interface SelectionListener {

    boolean isSelectionMode();

    void clearSelection();
}
