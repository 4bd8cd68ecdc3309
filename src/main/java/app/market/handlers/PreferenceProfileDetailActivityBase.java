/*
 * Injects the activity through its component once, driven by the context-available listener added
 * in the constructor. The injected flag turns later calls into no-ops, and the cast requires a
 * PreferenceProfileDetailBaseActivity.
 */
package app.market.handlers;

import com.soltator.elbevik.activities.PreferenceProfileDetailBaseActivity;

public abstract class PreferenceProfileDetailActivityBase extends WineDetailBaseActivity {
    public boolean injected;

    public PreferenceProfileDetailActivityBase() {
        this.injected = false;
        addOnContextAvailableListener(new PreferenceProfileContextListener(this));
    }

    @Override
    public void injectIfNecessary() {
        if (!this.injected) {
            this.injected = true;
            ((PreferenceProfileListener) generatedComponent()).apply((PreferenceProfileDetailBaseActivity) this);
        }
    }
}
