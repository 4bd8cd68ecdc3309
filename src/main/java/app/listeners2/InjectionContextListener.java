/*
 * Forwards the context-available callback to its owner's injectIfNecessary, so injection runs once
 * the activity has a context; the context value itself is ignored.
 */
package app.listeners2;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public class InjectionContextListener implements OnContextAvailableListener {
    public final InjectableActivity owner;

    public InjectionContextListener(InjectableActivity injectableActivity) {
        this.owner = injectableActivity;
    }

    @Override
    public void onContextAvailable(Context context) {
        owner.injectIfNecessary();
    }
}
