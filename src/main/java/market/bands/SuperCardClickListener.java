/*
 * Handles a tap on a wine in the Today super card. It records the tap, logs a band action, and
 * then opens the vintage in one of two ways. If the vintage is already in the local database,
 * VintageDetailsLauncher opens it with a shared-element image, the source screen, the matching
 * user vintage, an optional price id and a request code. Otherwise FetchVintageInfoActivity starts
 * with the id and the source screen. Both paths end by posting a MarketBandClickEvent with the
 * band count on the default EventBus.
 */
package market.bands;

import org.greenrobot.eventbus.EventBus;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import analytics.Analytics;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.activities.FetchVintageInfoActivity;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import soltator.database.DatabaseHelper;
import events.MarketBandClickEvent;
import app.feed.AnalyticsScreen;
import app.feed.SmartOrderHelper;
import app.feed.UserVintageUris;
import app.feed.VintageDetailsLauncher;

import java.io.Serializable;

public final class SuperCardClickListener implements View.OnClickListener {
    public final SuperCardAdapter card;
    public final SuperCardAdapter.CardItem model;
    public final ImageView image;
    public final PriceAvailabilityBackend price;

    @Override
    public final void onClick(View view) {
        SmartOrderHelper.SmartOrderEvent.WINE_TAPPED.record(card.getBandType());
        // The tracking parameters alternate key and value. The band position in this first event
        // is a fixed 0.
        Serializable[] params = {"Band type", "Today-supercard", "Action", "Open vintage", "Card type", model.cardType,
                "Position of the band", 0};
        Analytics analytics = Analytics.getInstance();
        Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.MARKET_ACTION_BAND;
        analytics.track(event, params);
        Long vintageId = model.vintage.getId();
        FragmentActivity activity = card.activity;
        // The band count is read before anything is launched and reported with the second event
        // below.
        int position = card.getCountSafely();
        AnalyticsScreen source = AnalyticsScreen.MARKET_TODAY_SUPER_CARD;
        Integer requestCode = 1008;
        // Whether the vintage is stored locally decides between opening details directly and
        // fetching the vintage first.
        Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageId);
        if (vintage != null) {
            VintageDetailsLauncher launcher = new VintageDetailsLauncher(activity);
            launcher.setVintageId(vintageId);
            launcher.sharedView = image;
            launcher.fromScreen = source;
            launcher.setUserVintage(UserVintageUris.findByVintageId(vintage.getId()));
            // The price id is passed only when both the backend price and its nested price exist;
            // otherwise no price id is set.
            if (price != null) {
                PriceAvailabilityResponse.Price backendPrice = price.price;
                if (backendPrice != null) {
                    launcher.deepLinkPriceId = backendPrice.id;
                }
            }
            // requestCode holds a constant, so this check passes on every tap.
            if (requestCode != null) {
                launcher.requestCode = requestCode;
            }
            launcher.openVintageDetails();
            // A second action event is logged only on the local path, with the band position but
            // without the card type.
            Analytics.getInstance().track(event, "Band type", "Today-supercard", "Action", "Open vintage",
                    "Position of the band", position);
        } else {
            Intent intent = new Intent(activity, FetchVintageInfoActivity.class);
            intent.putExtra("VINTAGE_ID", vintageId);
            intent.putExtra("FROM_SCREEN", source);
            activity.startActivity(intent);
        }
        // Posted on both paths, so listeners learn about the click whether or not the vintage was
        // stored locally.
        EventBus.getDefault().post(new MarketBandClickEvent(card.getCountSafely()));
    }

    public SuperCardClickListener(SuperCardAdapter card, SuperCardAdapter.CardItem model, ImageView image, PriceAvailabilityBackend price) {
        this.card = card;
        this.model = model;
        this.image = image;
        this.price = price;
    }
}
