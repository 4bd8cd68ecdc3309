/*
 * Click handler for positive match feedback on a wine. It queues a signal with the wine id and
 * extra parameters through the signal worker, shows a thanks message, and logs an analytics event
 * with the match percentage.
 */
package app.listeners2;

import android.view.View;

import analytics.Analytics;
import com.soltator.activities.ExplainMatchForYouActivity;
import com.soltator.databasemanager.vivinomodels.MatchPercentage;
import com.soltator.jsonModels.SignalInput;
import com.soltator.jsonModels.SignalType;
import com.soltator.workers.SendSignalWorker;

import java.util.Map;

public final class MatchFeedbackClickListener implements View.OnClickListener {
    public final ExplainMatchForYouActivity activity;
    public final long wineId;
    /**
     * Raw map, passed unchanged into the signal as its parameters.
     */
    public final Map signalParams;
    public final MatchPercentage matchPercentage;

    public MatchFeedbackClickListener(ExplainMatchForYouActivity explainMatchForYouActivity, long wineId, Map map, MatchPercentage matchPercentage) {
        this.activity = explainMatchForYouActivity;
        this.wineId = wineId;
        this.signalParams = map;
        this.matchPercentage = matchPercentage;
    }

    @Override
    public final void onClick(View view) {
        SignalInput signalInput = new SignalInput(SignalType.Name.MFY_WINE_POS, Long.valueOf(this.wineId), this.signalParams);
        SendSignalWorker.enqueueSignal(signalInput);
        this.activity.showFeedbackThanks();
        // Tracked under wine screen actions, with a fixed type label and the percentage from the
        // match given at construction.
        this.activity.analytics.track(Analytics.AnalyticsEvent.WINE_SCREEN_ACTION, "Type", "Positive Match feedback", "Match percentage", this.matchPercentage.matchPercentage);
    }
}
