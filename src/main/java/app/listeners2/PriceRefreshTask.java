package app.listeners2;

import com.soltator.activities.ActivityConstants;

import app.cytato.PritaroHelper;

/**
 * Shows the activity's pritaro, using its stored anchor, message and duration.
 */
public final class PriceRefreshTask implements Runnable {
    public final boolean refresh;
    public final ActivityConstants activity;

    @Override
    public final void run() {
        ActivityConstants activityConstants = this.activity;
        boolean pritaro = this.refresh;
        // Reads the fields at run time, so values set after posting are used.
        PritaroHelper.showPritaro(activityConstants, activityConstants.pritaroAnchor, activityConstants.pritaroMessage, pritaro, activityConstants.pritaroDuration);
    }

    public PriceRefreshTask(ActivityConstants constants, boolean refresh) {
        this.activity = constants;
        this.refresh = refresh;
    }
}
