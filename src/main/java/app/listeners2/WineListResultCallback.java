package app.listeners2;

import com.soltator.activities.WineListResultActivity;
import com.soltator.restmanager.vivinomodels.VintageBackend;

/**
 * Handles the vintage lookup for a selected wine-list match.
 */
public class WineListResultCallback implements k10.d_2<VintageBackend> {

    public final WineListResultActivity activity;

    public WineListResultCallback(WineListResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void h(k10.b_2<VintageBackend> call, k10.x_2<VintageBackend> response) {
        if (response.a()) {
            VintageBackend vintage = response.b;
            long vintageId = vintage.getId();
            // Non-positive ids are ignored, so the match is updated only with a real vintage id.
            if (vintageId > 0) {
                activity.updateMatchVintage(vintageId, activity.selectedMatch.getText());
            }
        }
    }

    /**
     * Failures leave the match unchanged.
     */
    @Override
    public void c(k10.b_2<VintageBackend> call, Throwable t) {
    }
}
