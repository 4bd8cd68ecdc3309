/*
 * Makes the activity's component inject it once, triggered by the context-available listener that
 * the constructor registers through FetchVintageInfoContextListener.
 */
package app.market.handlers;

import com.soltator.elbevik.activities.FetchVintageInfoActivity;

public abstract class FetchVintageInfoActivityBase extends DeepLinkVintageActivity {
    public boolean injected;

    public FetchVintageInfoActivityBase() {
        this.injected = false;
        addOnContextAvailableListener(new FetchVintageInfoContextListener(this));
    }

    @Override
    public void injectIfNecessary() {
        // The flag turns repeated calls into no-ops, and the cast means only a
        // FetchVintageInfoActivity may extend this base.
        if (!this.injected) {
            this.injected = true;
            ((FetchVintageInfoListener) generatedComponent()).onFetchVintageInfoOpened((FetchVintageInfoActivity) this);
        }
    }
}
