/*
 * Holds Disposables until the container itself is disposed, at which point all of them are
 * disposed together. add, delete and dispose each check the volatile disposed flag before taking
 * the instance lock and check it again inside, so once disposal begins no item can be added or
 * removed. remove is delete followed by disposing the item. dispose detaches the list under the
 * lock, then disposes each entry outside it, collecting failures and rethrowing them after the
 * loop.
 */
package disposables;

import reactive.Disposable;

import exceptions.CompositeException;
import helpers.ExceptionHelper;

import settings.NetworkUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public final class CompositeDisposable implements Disposable, DisposableContainer {
    /**
     * Created lazily on the first add. It is set back to null when the container is disposed, so
     * null means either nothing was ever added or disposal has happened.
     */
    public List<Disposable> clear;
    public volatile boolean disposed;

    @Override
    public boolean add(Disposable disposable) {
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    List<Disposable> disposables = clear;
                    if (disposables == null) {
                        disposables = new LinkedList<>();
                        clear = disposables;
                    }
                    disposables.add(disposable);
                    return true;
                }
            }
        }
        // Reached only after disposal. The incoming item is disposed immediately and false tells
        // the caller it was not kept.
        disposable.dispose();
        return false;
    }

    @Override
    public boolean remove(Disposable disposable) {
        if (delete(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    @Override
    public boolean delete(Disposable disposable) {
        Objects.requireNonNull(disposable, "Disposable item is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            List<Disposable> disposables = clear;
            // Removes one matching entry, so an item added twice stays tracked once.
            if (disposables == null || !disposables.remove(disposable)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        List<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            // The list is swapped out under the lock, but the items are disposed after the lock is
            // released, so their dispose code never runs while holding this monitor.
            set = clear;
            clear = null;
        }

        dispose(set);
    }

    static void dispose(List<Disposable> set) {
        if (set == null) {
            return;
        }
        List<Throwable> errors = null;
        for (Disposable o : set) {
            try {
                o.dispose();
            } catch (Throwable ex) {
                // Each failure goes to NetworkUtils.throwIfFatal first. Unless that call throws,
                // the remaining items are still disposed and the error is kept.
                NetworkUtils.throwIfFatal(ex);
                if (errors == null) {
                    errors = new ArrayList<>();
                }
                errors.add(ex);
            }
        }
        if (errors != null) {
            // A single failure is rethrown through ExceptionHelper.wrapOrThrow. Two or more, for
            // example two failures out of three items, are thrown together as one
            // CompositeException.
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }
}
