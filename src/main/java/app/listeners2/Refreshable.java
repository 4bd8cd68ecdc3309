package app.listeners2;

/**
 * Implemented by components that can be asked to reload their contents through refresh.
 */
public interface Refreshable {
    void refresh();
}
