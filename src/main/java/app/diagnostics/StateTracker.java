package app.diagnostics;

import android.content.Context;

/**
 * Follows the device's state for a device info, from the context it is built with.
 */
public class StateTracker {
    public final Context context;

    public StateTracker(Builder builder) {
        this.context = builder.context;
    }

    public static class Builder {
        public Context context;

        public StateTracker build() {
            return new StateTracker(this);
        }
    }
}
