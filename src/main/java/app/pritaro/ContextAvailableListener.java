/*
 * Triggers injection on the compare base as soon as its context becomes available. The base's
 * injected flag keeps repeated callbacks from injecting twice.
 */
package app.pritaro;

import androidx.activity.contextaware.OnContextAvailableListener;

import android.content.Context;

public class ContextAvailableListener implements OnContextAvailableListener {
    public final WineAdventureCompareBase base;

    public ContextAvailableListener(final WineAdventureCompareBase base) {
        this.base = base;
    }

    @Override
    public void onContextAvailable(final Context context) {
        base.injectIfNecessary();
    }
}
