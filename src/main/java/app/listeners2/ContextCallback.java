package app.listeners2;

import android.content.Context;

import contextaware.ContextListener;

public class ContextCallback implements ContextListener {

    public final InjectableBaseActivity owner;

    public ContextCallback(InjectableBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onContextAvailable(Context context) {
        // Injection runs once a context is available; the method name suggests it skips work that
        // is already done.
        owner.injectIfNecessary();
    }
}
