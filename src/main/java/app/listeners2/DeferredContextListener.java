/*
 * Forwards the context-available callback to InjectingBaseActivity.injectIfNecessary, so injection
 * runs once a context exists. The context passed in is ignored.
 */
package app.listeners2;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public class DeferredContextListener implements OnContextAvailableListener {
    public final InjectingBaseActivity owner;

    public DeferredContextListener(final InjectingBaseActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onContextAvailable(final Context ctx) {
        owner.injectIfNecessary();
    }
}
