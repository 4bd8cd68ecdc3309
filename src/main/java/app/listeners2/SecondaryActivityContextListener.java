/*
 * Calls the owning vintage details base's injectIfNecessary once its context becomes available,
 * tying injection to the activity's context-aware listener callback.
 */
package app.listeners2;

import androidx.activity.contextaware.OnContextAvailableListener;
import android.content.Context;

public class SecondaryActivityContextListener implements OnContextAvailableListener {

    public final VintageDetailsActivityBase owner;

    public SecondaryActivityContextListener(VintageDetailsActivityBase owner) {
        this.owner = owner;
    }

    @Override
    public void onContextAvailable(Context context)
    {
        this.owner.injectIfNecessary();
    }
}
