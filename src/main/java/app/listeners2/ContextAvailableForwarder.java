package app.listeners2;

import android.content.Context;

import contextaware.ContextListener;

public class ContextAvailableForwarder implements ContextListener {
    public final InjectingMainActivity target;

    public ContextAvailableForwarder(InjectingMainActivity injectingMainActivity) {
        this.target = injectingMainActivity;
    }

    @Override // contextaware.ContextListener
    public void onContextAvailable(Context context) {
        // Runs injection as soon as the activity has a context.
        this.target.inject();
    }
}
