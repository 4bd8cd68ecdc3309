/*
 * The single DISPOSED constant works as a terminal marker stored in AtomicReference fields. Its
 * own dispose does nothing, so the marker can sit in a field safely. dispose swaps the marker in
 * atomically, and setOnce validates a proposed replacement without storing anything.
 */
package disposables;

import reactive.Disposable;

import exceptions.ProtocolViolationException;
import plugins.ErrorHandlers;

import java.util.concurrent.atomic.AtomicReference;

public enum DisposableHelper implements Disposable {
    DISPOSED;

    /**
     * getAndSet makes sure only one caller sees the old value. If two threads race, one gets true
     * and disposes the previous value, and the other gets DISPOSED back and returns false.
     */
    public static boolean dispose(AtomicReference<Disposable> field) {
        Disposable current = field.get();
        Disposable d = DISPOSED;
        if (current != d) {
            current = field.getAndSet(d);
            if (current != d) {
                if (current != null) {
                    current.dispose();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Only checks the inputs and never writes. A null next is reported and rejected. A non-null
     * current gets next disposed and reported as a protocol violation. The caller stores next only
     * when the result is true.
     */
    public static boolean setOnce(Disposable current, Disposable next) {
        if (next == null) {
            ErrorHandlers.onError(new NullPointerException("next is null"));
            return false;
        }
        if (current != null) {
            next.dispose();
            ErrorHandlers
                .onError(new ProtocolViolationException("Disposable already set!"));
            return false;
        }
        return true;
    }

    DisposableHelper() {

    }

    @Override
    public void dispose() {
    }
}
