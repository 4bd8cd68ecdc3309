/*
 * Runnable that passes the vintage details activity's content layout, challenge pairs and pritaro
 * types to PritaroHelper.showPritaro, along with the boolean fixed at construction. The values are
 * read from the activity when run() executes, not when the task is created.
 */
package app.listeners2;

import com.soltator.activities.VintageDetailsActivity;

import app.cytato.PritaroHelper;

/**
 * Shows the activity's pritaro, using its stored anchor, message and duration.
 */
public final class PriceRefreshTask implements Runnable {
    public final boolean refresh;
    public final VintageDetailsActivity activity;

    @Override
    public final void run() {
        VintageDetailsActivity activityConstants = this.activity;
        boolean pritaro = this.refresh;
        PritaroHelper.showPritaro(activityConstants, activityConstants.binding.contentLayout, activityConstants.challengePairs, pritaro, activityConstants.pritaroTypes);
    }

    public PriceRefreshTask(VintageDetailsActivity constants, boolean refresh) {
        this.activity = constants;
        this.refresh = refresh;
    }
}
