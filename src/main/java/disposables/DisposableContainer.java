/*
 * Container contract. In CompositeDisposable, remove also disposes the item, while delete only
 * detaches it.
 */
package disposables;

import reactive.Disposable;

public interface DisposableContainer {

    boolean add(Disposable disposable);

    boolean remove(Disposable disposable);

    boolean delete(Disposable disposable);
}
