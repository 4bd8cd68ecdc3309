/*
 * A supercard that asks the explore API for one merchant's wines and lets SupercardSection show a
 * single unseen match. Its title, subtitle, icon and analytics label present that wine as a
 * top-rated red that has just appeared on sale.
 */
package app.elbevik;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.soltator.CoreApplication;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.ExploreResult;

import java.io.IOException;
import java.util.Collections;

import analytics.Analytics;
import retrofit2.Response;
import app.feed.AnalyticsScreen;
import app.feed.CurrencyResolver;
import sections.SectionHost;
import app.network2.SessionManager;

public class RedOnSaleSupercardSection extends SupercardSection {

    public RedOnSaleSupercardSection(SupercardSection.SeenWineTracker callbacks, SectionHost sectionHost, FragmentActivity activity, FragmentManager fragmentManager, long merchantId, Analytics.AnalyticsEvent analyticsEvent, AnalyticsScreen bandSettings) {
        super(callbacks, sectionHost, activity, fragmentManager, merchantId, analyticsEvent, bandSettings);
        // Sets the static tag shared by all SupercardSection instances.
        logTag = RedOnSaleSupercardSection.class.getSimpleName();
    }

    @Override
    public Response<ExploreResult> requestExplore() throws IOException {
        // Differs from TopPickSupercardSection's request in two places: Boolean.TRUE in one slot,
        // and false instead of true in the second-to-last flag. execute() blocks and may throw
        // IOException, which propagates out of SupercardSection.enqueue.
        return SessionManager.getInstance().getApi().exploreUWPP(null, null, null, null, null, null, Collections.singletonList(merchantId), null, null,
                                null, null, null, CurrencyResolver.resolveCurrency(),
                                CoreApplication.instance.getPreferences().getString("pref_key_state", null),
                                null, null, null, null, null, null, null,
                                null, null, null, 0, null, null, null, Boolean.TRUE, null, null,
                                false, null, null, null, true, false, null)
                .execute();
    }

    @Override
    public int getSubtitleRes() {
        return R.string.this_wine_has_just_appeared_on_sale_from_this_merchant;
    }

    @Override
    public int getTitleRes() {
        return R.string.top_rated_red_on_sale;
    }

    @Override
    public String getAnalyticsLabel() {
        return "Super card top rated red on sale";
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_latest_vintage_24;
    }
}
