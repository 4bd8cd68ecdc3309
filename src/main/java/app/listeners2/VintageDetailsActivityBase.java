/*
 * Base for the vintage details page: the constructor registers a context-available listener, and
 * injectIfNecessary hands the page to the generated component at most once, guarded by the
 * injected flag. Subclasses must also handle changes to the user's vintage list.
 */
package app.listeners2;

import com.soltator.activities.BaseActivity;
import com.soltator.activities.VintageDetailsActivity;

import app.model2.UserVintageList;

/**
 * Abstract, so only a subclass of VintageDetailsActivity can pass the cast in injectIfNecessary.
 */
public abstract class VintageDetailsActivityBase extends BaseActivity {
    public boolean injected = false;

    public VintageDetailsActivityBase() {
        addOnContextAvailableListener(new SecondaryActivityContextListener(this));
    }

    @Override
    public void injectIfNecessary() {
        if (!this.injected) {
            this.injected = true;
            ((VintageDetailsCallback) generatedComponent()).onDetailsRequested((VintageDetailsActivity) this);
        }
    }

    /** The user's vintages changed (posted on EventBus); the wine page overrides it. */
    public abstract void onEventMainThread(UserVintageList userVintages);
}
