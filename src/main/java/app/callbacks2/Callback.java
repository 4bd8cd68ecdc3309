/*
 * Defines four event methods for a source of items, with onError also typed as T.
 */
package app.callbacks2;

public interface Callback<T> {

    void onComplete();

    void onCancel();

    void onItem(T item);

    void onError(T error);
}
