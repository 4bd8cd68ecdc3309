/*
 * A supercard whose explore request is scoped only to the merchant, currency and stored state
 * preference. SupercardSection then shows a single unseen match, titled as the top match for the
 * user's taste.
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

public class TopPickSupercardSection extends SupercardSection {

    public TopPickSupercardSection(SupercardSection.SeenWineTracker callbacks, SectionHost sectionHost, FragmentActivity activity, FragmentManager fragmentManager, long merchantId, Analytics.AnalyticsEvent analyticsEvent, AnalyticsScreen bandSettings) {
        super(callbacks, sectionHost, activity, fragmentManager, merchantId, analyticsEvent, bandSettings);
        // Sets the static tag shared by all SupercardSection instances.
        logTag = TopPickSupercardSection.class.getSimpleName();
    }

    @Override
    public Response<ExploreResult> requestExplore() throws IOException {
        // The same arguments as CartSupercardSection's request, except that the first slot is null
        // instead of cart ids. execute() blocks the calling thread and may throw IOException.
        return SessionManager.getInstance().getApi().exploreUWPP(null, null, null, null, null, null, Collections.singletonList(merchantId), null, null,
                                null, null, null, CurrencyResolver.resolveCurrency(),
                                CoreApplication.instance.getPreferences().getString("pref_key_state", null),
                                null, null, null, null, null, null, null,
                                null, null, null, 0, null, null, null, null, null, null,
                                false, null, null, null, true, true, null).execute();
    }

    @Override
    public int getSubtitleRes() {
        // The subtitle, title and icon resources are stored per vintage in the adapter caches by
        // SupercardSection.enqueue.
        return R.string.picked_based_on_your_preferences;
    }

    @Override
    public int getTitleRes() {
        return R.string.top_match_for_your_taste;
    }

    @Override
    public String getAnalyticsLabel() {
        return "Super card top pick for you";
    }

    @Override
    public int getIconRes() {
        return R.drawable.positive_response_20dp;
    }
}
