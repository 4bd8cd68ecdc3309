/*
 * Bridges the AndroidX context-available callback to an injectable activity, asking it to inject
 * its dependencies once a context exists.
 */
package app.listeners2;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public class ContextAvailableForwarder implements OnContextAvailableListener {
    public final InjectableActivity target;

    public ContextAvailableForwarder(InjectableActivity injectableActivity) {
        this.target = injectableActivity;
    }

    @Override // OnContextAvailableListener
    public void onContextAvailable(Context context) {
        // The passed context is not used; the target itself decides whether injection still has to
        // run.
        this.target.injectIfNecessary();
    }
}
