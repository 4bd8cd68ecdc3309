/*
 * Runs component injection for the region browser once, from the context-available listener that
 * its constructor registers. The cast in injectIfNecessary requires the concrete
 * RegionBrowserActivity.
 */
package app.market.handlers;

import com.soltator.elbevik.activities.RegionBrowserActivity;

public abstract class RegionBrowserActivityBase extends StyleBrowserActivity2 {
    public boolean injected;

    public RegionBrowserActivityBase() {
        this.injected = false;
        addOnContextAvailableListener(new RegionBrowserContextListener(this));
    }

    @Override
    public void injectIfNecessary() {
        if (!this.injected) {
            this.injected = true;
            ((RegionBrowserListener) generatedComponent()).onRegionBrowserOpened((RegionBrowserActivity) this);
        }
    }
}
