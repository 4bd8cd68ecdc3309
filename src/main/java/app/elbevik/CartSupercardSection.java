/*
 * A supercard whose explore request passes the cart's ids as the first argument, together with the
 * merchant id, currency and stored state preference. SupercardSection then picks one unseen wine
 * from that result. The title, subtitle, icon and analytics label describe that wine as an
 * addition to the cart.
 */
package app.elbevik;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.soltator.CoreApplication;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.ExploreResult;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import analytics.Analytics;
import retrofit2.Response;
import app.feed.AnalyticsScreen;
import app.feed.CurrencyResolver;
import sections.SectionHost;
import app.network2.SessionManager;

public class CartSupercardSection extends SupercardSection {
    public final List<Long> cartIds;

    public CartSupercardSection(SupercardSection.SeenWineTracker callbacks, SectionHost sectionHost, FragmentActivity activity, FragmentManager fragmentManager, long merchantId, Analytics.AnalyticsEvent analyticsEvent, AnalyticsScreen bandSettings, final List<Long> cartIds) {
        super(callbacks, sectionHost, activity, fragmentManager, merchantId, analyticsEvent, bandSettings);
        // logTag is a static field of SupercardSection, so this assignment changes the value seen
        // by every supercard section.
        logTag = CartSupercardSection.class.getSimpleName();
        this.cartIds = cartIds;
    }

    @Override
    public Response<ExploreResult> requestExplore() throws IOException {
        // Called from SupercardSection.enqueue, which turns a null or failed response into
        // notifyError. Apart from cartIds in the first slot, the arguments match
        // TopPickSupercardSection's request. execute() blocks and may throw IOException.
        return SessionManager.getInstance().getApi().exploreUWPP(cartIds, null, null, null, null, null, Collections.singletonList(merchantId), null, null,
                null, null, null, CurrencyResolver.resolveCurrency(),
                CoreApplication.instance.getPreferences().getString("pref_key_state", null),
                null, null, null, null, null, null, null,
                null, null, null, 0, null, null, null, null, null, null,
                false, null, null, null, true, true, null).execute();
    }

    @Override
    public int getSubtitleRes() {
        return R.string.this_wine_was_picked_based_on_other_wine_in_your_cart;
    }

    @Override
    public int getTitleRes() {
        return R.string.a_great_addition_to_your_cart;
    }

    @Override
    public String getAnalyticsLabel() {
        return "Super card a great addition to your cart";
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_top_selling_24;
    }
}
