/*
 * Listener with three no-argument callbacks for reloading and moving to the previous or next page.
 */
package app.callbacks;

public interface PagerListener {
    void onReload();
    void onPreviousPage();
    void onNextPage();
}
