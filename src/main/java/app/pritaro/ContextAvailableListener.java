package app.pritaro;

import android.content.Context;

/**
 * Runs injection as soon as a context becomes available.
 */
public class ContextAvailableListener implements d.b_2 {
    public final WineAdventureCompareBase base;

    public ContextAvailableListener(final WineAdventureCompareBase base) {
        this.base = base;
    }

    @Override
    public void a(final Context context) {
        base.injectIfNecessary();
    }
}
