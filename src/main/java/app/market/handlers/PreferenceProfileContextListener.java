/*
 * Passes the activity's context-available event on to injectIfNecessary of its
 * PreferenceProfileDetailActivityBase, whose constructor registers this listener, so injection
 * waits until a context exists.
 */
package app.market.handlers;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public class PreferenceProfileContextListener implements OnContextAvailableListener {
    public final PreferenceProfileDetailActivityBase activity;

    public PreferenceProfileContextListener(PreferenceProfileDetailActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        this.activity.injectIfNecessary();
    }
}
