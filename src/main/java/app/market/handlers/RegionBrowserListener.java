package app.market.handlers;

import com.soltator.elbevik.activities.RegionBrowserActivity;

/**
 * Injects the region browser (RegionBrowserActivityBase hands it over once).
 */
public interface RegionBrowserListener {
    void onRegionBrowserOpened(RegionBrowserActivity activity);
}
