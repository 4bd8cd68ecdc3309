/*
 * Passes the activity's context-available event on to injectIfNecessary of the owning
 * FetchVintageInfoActivityBase, whose constructor registers this listener, so injection waits
 * until a context exists.
 */
package app.market.handlers;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public class FetchVintageInfoContextListener implements OnContextAvailableListener {
    public final FetchVintageInfoActivityBase activity;

    public FetchVintageInfoContextListener(FetchVintageInfoActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        this.activity.injectIfNecessary();
    }
}
