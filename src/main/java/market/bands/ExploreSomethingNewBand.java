/*
 * Loads style cards for wine styles the server recommends to the current user. load makes a
 * blocking request for recommended style ids and drops null entries. It then shuffles the ids,
 * keeps at most five and passes them to loadStyleCards. An unsuccessful response or an empty id
 * list ends in onError.
 */
package market.bands;

import retrofit2.Response;
import androidx.fragment.app.FragmentActivity;

import com.soltator.CoreApplication;

import sections.AdapterContext;
import app.explore.SuperCardType;
import app.feed.AnalyticsScreen;
import app.network2.SessionManager;
import analytics.Analytics;
import network.callbacks.TaskCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExploreSomethingNewBand extends MarketCard {

    public ExploreSomethingNewBand(AdapterContext ctx, FragmentActivity activity, Analytics.AnalyticsEvent event) {
        super(ctx, activity, event);
    }

    @Override
    public SuperCardType getBandType() {
        return SuperCardType.EXPLORE_SOMETHING_NEW;
    }

    @Override
    public synchronized void load(TaskCallback callback) throws IOException {
        Response response = SessionManager.getInstance().getApi()
                .getUsersWineStylesRecommendation(CoreApplication.getUserId())
                .execute();

        if (response.isSuccessful()) {
            List<Integer> styleIds = (List<Integer>) response.body();
            if (!styleIds.isEmpty()) {
                List<Long> validStyleIds = new ArrayList<>();
                for (Integer styleId: styleIds) {
                    if (styleId != null) {
                        // Integer ids are widened to Long for loadStyleCards.
                        validStyleIds.add(Long.valueOf(styleId.intValue()));
                    }
                }

                // stylesForCards is the same list as validStyleIds, so the shuffle reorders both;
                // with 8 ids the first 5 after shuffling are kept, with 3 all are kept, and if
                // every id was null an empty list still goes to loadStyleCards.
                List<Long> stylesForCards = validStyleIds;
                Collections.shuffle(stylesForCards);
                if (validStyleIds.size() > 5) {
                    stylesForCards = stylesForCards.subList(0, 5);
                }

                loadStyleCards(callback, stylesForCards, SuperCardType.EXPLORE_SOMETHING_NEW);
                return;
            }
        }
        callback.onError();
    }

    @Override
    public AnalyticsScreen getCardSource() {
        return AnalyticsScreen.MARKET_EXPLORE_SOMETHING_NEW;
    }

    @Override
    public String formatTitle(String styleName) {
        // The style name is used as the title unchanged.
        return styleName;
    }

    @Override
    public Long getStyleId() {
        return null;
    }

    @Override
    public String getBandName() {
        return "Explore something new";
    }
}
