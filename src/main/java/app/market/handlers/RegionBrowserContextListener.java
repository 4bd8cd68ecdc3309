/*
 * Calls injectIfNecessary on its RegionBrowserActivityBase once the activity's context becomes
 * available; that base class registers this listener in its constructor.
 */
package app.market.handlers;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public class RegionBrowserContextListener implements OnContextAvailableListener {
    public final RegionBrowserActivityBase activity;

    public RegionBrowserContextListener(RegionBrowserActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        this.activity.injectIfNecessary();
    }
}
