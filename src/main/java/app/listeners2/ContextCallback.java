package app.listeners2;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public class ContextCallback implements OnContextAvailableListener {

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
