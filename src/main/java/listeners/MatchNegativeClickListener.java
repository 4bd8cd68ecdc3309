package listeners;

import android.content.Intent;
import android.view.View;

import com.soltator.activities.ExplainMatchForYouActivity;
import com.soltator.databasemanager.othermodels.CheckoutPrice;
import com.soltator.databasemanager.vivinomodels.MatchPercentage;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import analytics.Analytics;

/**
 * Negative match feedback for one wine: opens the negative signal screen with the wine, the
 * vintage, its price and the signal parameters; its result (request 9003) thanks the user.
 */
public final class MatchNegativeClickListener implements View.OnClickListener {
    public final ExplainMatchForYouActivity activity;
    public final long wineId;
    public final Map signalParams;
    public final long vintageId;
    public final CheckoutPrice checkoutPrice;
    public final MatchPercentage matchPercentage;

    public MatchNegativeClickListener(ExplainMatchForYouActivity activity, long wineId, Map signalParams, long vintageId, CheckoutPrice checkoutPrice, MatchPercentage matchPercentage) {
        this.activity = activity;
        this.wineId = wineId;
        this.signalParams = signalParams;
        this.vintageId = vintageId;
        this.checkoutPrice = checkoutPrice;
        this.matchPercentage = matchPercentage;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent().setClassName(activity, "com.soltator.elbevik.activities.NegativeSignalActivity");
        intent.putExtra("VINTAGE_ID", vintageId);
        intent.putExtra("wine_id", wineId);
        if (checkoutPrice != null && checkoutPrice.id != null) {
            intent.putExtra("price_id", checkoutPrice.id.longValue());
        }
        intent.putExtra("signal_params", new HashMap<>(signalParams));
        activity.startActivityForResult(intent, 9003);
        activity.analytics.track(Analytics.AnalyticsEvent.WINE_SCREEN_ACTION, "Type", "Negative Match feedback", "Match percentage", matchPercentage != null ? (Serializable) matchPercentage.matchPercentage : null);
    }
}
