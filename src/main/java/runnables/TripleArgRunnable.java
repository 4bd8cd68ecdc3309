package runnables;

import app.ui.SwitchRunnable;

/**
 * Runs a deferred action on three arguments, picked by kind. Kind 1 shows the next of a user
 * profile's hints (first: the fragment, second: its root view, third: the hints left).
 */
public final class TripleArgRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public TripleArgRunnable(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            new SwitchRunnable(first, third, 9).run();
        }
    }
}
