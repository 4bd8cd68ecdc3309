package app.listeners2;

import android.content.Context;

/**
 * Runs the owner's injectIfNecessary when a context becomes available, so injection waits until a
 * context exists.
 */
public class InjectionContextListener implements d.b_2 {
    public final InjectableActivity owner;

    public InjectionContextListener(InjectableActivity injectableActivity) {
        this.owner = injectableActivity;
    }

    @Override
    public void a(Context context) {
        owner.injectIfNecessary();
    }
}
