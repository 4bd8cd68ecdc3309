package app.listeners2;

import com.soltator.activities.ActivityConstants;
import com.soltator.activities.VintageDetailsActivity;

/**
 * Base that runs the generated component's onDetailsRequested once, when a context first becomes
 * available.
 */
public abstract class VintageDetailsActivityBase extends ActivityConstants {
    public boolean injected = false;

    public VintageDetailsActivityBase() {
        addOnContextAvailableListener(new SecondaryActivityContextListener(this));
    }

    @Override
    public void injectIfNecessary() {
        // Guarded by the flag, so injection happens only on the first call.
        if (!this.injected) {
            this.injected = true;
            ((VintageDetailsCallback) generatedComponent()).onDetailsRequested((VintageDetailsActivity) this);
        }
    }
}
