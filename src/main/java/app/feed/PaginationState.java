/*
 * One-shot gate: tryClaim returns true once, atomically, until reset opens it again.
 */
package app.feed;

import java.util.concurrent.atomic.AtomicBoolean;

public class PaginationState {
    public final AtomicBoolean flag = new AtomicBoolean(true);

    public void reset() {
        flag.set(true);
    }

    public boolean tryClaim() {
        return flag.compareAndSet(true, false);
    }
}
