/*
 * Loads and shows a single-item banner band for the first IxdaTix club returned by the API, and
 * hides it when the user has a subscription to that club whose status is anything but INACTIVE.
 * load makes blocking Retrofit calls. It checks a position setting, a feature flag and
 * connectivity, fetches the clubs, and caches the club id, the second-option bottle count and the
 * subscribed flag in shared preferences. It then reports the club through TaskCallback.onProgress
 * or ends with onError. onCreateViewHolder attaches an IxdaTixVideoSurfaceListener to the holder's
 * TextureView; that listener and VideoPreparedListener create and start the MediaPlayer kept in
 * videoPlayer.
 */
package market.bands;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;
import app.checkout2.IxdaTixHelper;
import app.explore.SuperCardType;
import app.feed.AppConfigManager;
import app.feed.FeatureFlag;
import app.feed.SwitchingClickListener;
import app.market.MarketBandAdapter;
import app.market.handlers.ActionClickListener2;
import app.network2.SessionManager;
import com.soltator.CoreApplication;
import com.soltator.jsonModels.SubscriptionStatus;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixSubscription;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.elbevik.R;
import sections.AdapterContext;
import retrofit2.Response;
import network.callbacks.TaskCallback;
import settings.NetworkUtils;

import java.io.IOException;
import java.util.List;

public class IxdaTixBannerFragment extends MarketBandAdapter {
    public final FragmentActivity activity;
    /**
     * Holds the player that IxdaTixVideoSurfaceListener creates when the texture becomes available
     * and that VideoPreparedListener starts once it is prepared; it is null until a surface has
     * appeared.
     */
    public MediaPlayer videoPlayer;
    public boolean fetching;
    public IxdaTixBannerFragment(AdapterContext context, FragmentActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public SuperCardType getBandType() {
        return SuperCardType.WINE_CLUB_BANNER;
    }

    @Override
    public synchronized void load(TaskCallback callback) throws IOException {
        fetching = true;
        // The band qualifies only when the stored wine_club_position is positive, the entry-point
        // flag equals exactly 1 and a connection exists; otherwise control drops straight to
        // onError without any request.
        if (bandService.getInt("wine_club_position", 0)> 0 && AppConfigManager.getInstance().getLong(FeatureFlag.wine_club_entry_points) == 1 && NetworkUtils.isConnected()) {
            Response<List<IxdaTix>> response = SessionManager.getInstance().getApi().getWineClubs(SessionManager.getStateCode(), IxdaTixHelper.acquisitionSource).execute();
            // A failed club request also ends in onError and leaves any previously cached
            // preference values untouched.
            if (response.isSuccessful()) {
                List<IxdaTix> wineClubs = response.body();
                if (wineClubs != null && !wineClubs.isEmpty()) {
                    // Only the first club in the list is used; any later entries are ignored.
                    IxdaTix ixdaTix = wineClubs.get(0);
                    CoreApplication.instance.getPreferences().edit()
                        .putLong("AVAILABLE_WINE_CLUB_ID", ixdaTix.id).apply();
                    CoreApplication.instance.getPreferences().edit()
                            .putInt("AVAILABLE_WINE_CLUB_OPTION_2_BOTTLE_COUNT", IxdaTixHelper.getSecondOptionBottleCount(ixdaTix)).apply();
                    // The club's preferences are written before this request, so they stay set
                    // even when it fails and the band ends in onError.
                    Response<List<IxdaTixSubscription>> subscriptionsResponse = SessionManager.getInstance().getApi().getIxdaTixUserSubscriptions().execute();
                    if (subscriptionsResponse.isSuccessful()) {
                        List<IxdaTixSubscription> subscriptions = subscriptionsResponse.body();
                        CoreApplication.instance.getPreferences().edit()
                                .putBoolean("WINE_CLUB_SUBSCRIBED", IxdaTixHelper.hasActiveSubscription(subscriptions)).apply();
                        // Stays false when the user has no subscription to this club or when its
                        // info request fails, so in those cases the banner is shown.
                        boolean disallowed = false;
                        if (subscriptions != null && !subscriptions.isEmpty()) {
                            // find the subscription for this club
                            for (IxdaTixSubscription subscription : subscriptions) {
                                if (ixdaTix.id != subscription.ixdaTixId) {
                                    continue;
                                }
                                Response<IxdaTixSubscriptionInfo> response01 = SessionManager.getInstance().getApi().getSubscriptionInfo(ixdaTix.id, subscription.id).execute();
                                if (response01.isSuccessful()) {
                                    IxdaTixSubscriptionInfo subscriptionInfo = response01.body();
                                    // Any status other than INACTIVE hides the banner. For
                                    // example, an INACTIVE subscription leaves disallowed false
                                    // and the club is shown, while any other status makes it true
                                    // and load ends in onError.
                                    disallowed = !SubscriptionStatus.INACTIVE.equals(subscriptionInfo.status);
                                }
                                // Stops at the first subscription that matches the club id,
                                // whether or not its info request succeeded.
                                break;
                            }
                        }
                        // check if we should show to user
                        if (!disallowed) {
                            Analytics.getTracker().trackEvent(
                                    AnalyticsEvent.MARKET_SHOW_BAND, "Band type", "Wine club banner", "Club ID",
                                    ixdaTix.id
                            );

                            IxdaTixHelper.trackSignupDiscount(ixdaTix);

                            // The club object becomes the band's single item, which
                            // onBindViewHolder reads back through getItem(0).
                            callback.onProgress(ixdaTix);
                            return;
                        }
                    }
                } else {
                    // An empty or null club list clears all three cached keys, so no club from an
                    // earlier load stays stored.
                    SharedPreferences.Editor edit = CoreApplication.instance.getPreferences().edit();
                    edit.remove("AVAILABLE_WINE_CLUB_ID").apply();
                    edit.remove("AVAILABLE_WINE_CLUB_OPTION_2_BOTTLE_COUNT").apply();
                    edit.remove("WINE_CLUB_SUBSCRIBED").apply();
                }
            }
        }
        callback.onError();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final IxdaTixHolder ixdaTixHolder = (IxdaTixHolder) holder;
        // Reads item 0 whatever the position, since load hands over a single club.
        final IxdaTix ixdaTix = (IxdaTix) getItem(0);

        IxdaTixHelper.bindDiscountLabels(ixdaTix, ixdaTixHolder.discountText, ixdaTixHolder.shippingText);
        // Fills the delivery line from the given string resource together with the club's data.
        IxdaTixHelper.bindSendBoxInterval(ixdaTixHolder.deliveryText, R.string.six_bottles_every_six_weeks_skip_cancel, ixdaTix);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // Listeners are attached once here rather than in onBindViewHolder, so a recycled holder
        // keeps them.
        final IxdaTixHolder ixdaTixHolder = new IxdaTixHolder(createCardView(R.layout.wine_club_banner, viewGroup));

        // Video setup waits until the TextureView's surface is available, which
        // IxdaTixVideoSurfaceListener handles.
        ixdaTixHolder.video.setSurfaceTextureListener(new IxdaTixVideoSurfaceListener(this,ixdaTixHolder));
        ixdaTixHolder.learnMore.setOnClickListener(new ActionClickListener2(this, 7));
        // The preview box is forced visible whatever the layout's default visibility is.
        ixdaTixHolder.previewBox.setVisibility(View.VISIBLE);
        ixdaTixHolder.previewBox.setOnClickListener(new SwitchingClickListener(this, 13));

        return ixdaTixHolder;
    }
    @Override
    public String getBandName() {
        return "Wine club banner";
    }
    /**
     * Looks up the banner's child views once per inflated card, so binding does not repeat
     * findViewById.
     */
    public static class IxdaTixHolder extends RecyclerView.ViewHolder {
        public final TextureView video;
        public final View learnMore;
        public final View previewBox;
        public final TextView discountText;
        public final TextView shippingText;
        public final TextView deliveryText;

        public IxdaTixHolder(View view) {
            super(view);

            video = view.findViewById(R.id.video);
            learnMore = view.findViewById(R.id.learn_more);
            previewBox = view.findViewById(R.id.preview_first_box);
            discountText = view.findViewById(R.id.discount_text);
            shippingText = view.findViewById(R.id.shipping_included_text);
            deliveryText = view.findViewById(R.id.delivery_and_skip_text);
        }
    }
}
