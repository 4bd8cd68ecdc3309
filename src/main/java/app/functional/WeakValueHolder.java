/*
 * Weak reference whose helpers compare the referent by identity (==), clear it only on a match, or
 * pass it on while it is still reachable.
 */
package app.functional;

import java.lang.ref.WeakReference;

public class WeakValueHolder<T> extends WeakReference<T> {

    public WeakValueHolder(T referent) {
        super(referent);
    }

    public void clearIfSame(T referent) {
        if (referent == super.get()) {
            clear();
        }
    }

    public void ifPresent(ValueConsumer<? super T> valueConsumer) {
        // The referent is read once into a local, so a collection between the check and the call
        // cannot hand the consumer null.
        T value = super.get();
        if (value != null) {
            valueConsumer.accept(value);
        }
    }

    public boolean isSameReferent(T referent) {
        return referent == super.get();
    }

    public boolean hasReferent() {
        return super.get() != null;
    }

    @Override
    public T get() {
        return super.get();
    }
}
