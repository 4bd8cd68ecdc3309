package app.listeners2;

import com.soltator.activities.VintageDetailsActivity;

/**
 * Injects the vintage details screen (VintageDetailsActivityBase hands it over once).
 */
public interface VintageDetailsCallback {
    void onDetailsRequested(VintageDetailsActivity activity);
}
