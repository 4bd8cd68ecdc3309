/*
 * Forwards the context-available callback to BaseInjectingActivity.injectIfNecessary, so injection
 * runs once the activity has a context. The context argument itself is not used.
 */
package app.listeners2;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public class ContextAvailableListener2 implements OnContextAvailableListener {
    public final BaseInjectingActivity owner;

    public ContextAvailableListener2(final app.listeners2.BaseInjectingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onContextAvailable(final Context ctx) {
        owner.injectIfNecessary();
    }
}
