/*
 * Handles a tap on a similar-wine recommendation. It first records an analytics event naming the
 * tapped wine. It then opens that vintage's detail screen through a VintageDetailsLauncher built
 * from the adapter's section activity. The launcher gets the recommendation's bottle view as the
 * shared view and the recommended-vintages screen as the source screen.
 */
package app.solbenor;

import android.view.View;

import com.soltator.databasemanager.vivinomodels.Vintage;

import analytics.Analytics;

import app.feed.AnalyticsScreen;
import app.feed.VintageDetailsLauncher;

import java.io.Serializable;

public class SimilarWineClickListener implements View.OnClickListener {

        public final SimilarWinesSection.VintageAdapter owner;
        public final String wineName;
        public final Vintage vintage;
        public final SimilarWinesSection.VintageAdapter.VintageViewHolder recommendation;

        public SimilarWineClickListener(SimilarWinesSection.VintageAdapter vintageAdapter, String wineName, Vintage vintage, SimilarWinesSection.VintageAdapter.VintageViewHolder recommendation) {
            owner = vintageAdapter;
            this.wineName = wineName;
            this.vintage = vintage;
            this.recommendation = recommendation;
        }

        @Override
        public void onClick(View view) {
            Analytics.AnalyticsEvent analyticsEvent = Analytics.AnalyticsEvent.WINE_SIMILAR_WINES_WINE;
            // The array alternates keys and values: Type, then Selected wine with the tapped
            // wine's name.
            Serializable[] serializables = {"Type", "New similar wines", "Selected wine", wineName};
            Analytics.getInstance().track(analyticsEvent, serializables);
            VintageDetailsLauncher launcher = new VintageDetailsLauncher(owner.section.activity);
            launcher.setVintageId(vintage.getId());
            launcher.sharedView = recommendation.bottle;
            launcher.fromScreen = AnalyticsScreen.WINE_PAGE_RECOMMENDED_VINTAGES;
            // Opening comes last, after the launcher already holds the vintage id, the shared view
            // and the source screen.
            launcher.openVintageDetails();
        }
    }
