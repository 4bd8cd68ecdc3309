package app.listeners2;

import android.content.Context;

/**
 * Runs the owner's dependency injection once a context becomes available.
 */
public class SecondaryActivityContextListener implements d.b_2 {

    public final VintageDetailsActivityBase owner;

    public SecondaryActivityContextListener(VintageDetailsActivityBase owner) {
        this.owner = owner;
    }

    @Override
    public void a(Context context)
    {
        this.owner.injectDependencies();
    }
}
