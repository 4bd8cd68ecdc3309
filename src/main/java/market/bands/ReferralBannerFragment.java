/*
 * Shows a referral banner when a feature flag is positive and the session country is not "se".
 * load supplies a placeholder item with no data. The message text comes from a second flag at bind
 * time, and a show event is logged when the holder is created.
 */
package market.bands;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;
import app.explore.SuperCardType;
import app.feed.AppConfigManager;
import app.feed.FeatureFlag;
import app.market.MarketBandAdapter;
import app.market.handlers.ActionClickListener2;
import app.network2.SessionManager;
import com.soltator.elbevik.R;
import sections.AdapterContext;
import network.callbacks.TaskCallback;

import java.io.IOException;

public class ReferralBannerFragment extends MarketBandAdapter {
    public final Activity activity;
    public boolean                      loaded;
    public ReferralBannerFragment(AdapterContext context, Activity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public SuperCardType getBandType() {
        return SuperCardType.REFERRAL_BANNER;
    }

    @Override
    public void load(TaskCallback callback) throws IOException {
        // Set to true on every call, whether or not the band ends up shown.
        loaded= true;
        // For example, a flag of 0 gives onError, and a flag of 1 with country "se" also gives
        // onError. A flag of 1 with "us", or with a null country, reports a placeholder and the
        // band is shown.
        if(AppConfigManager.getInstance().getLong(FeatureFlag.referral_program)>0) {
            if(!"se".equals(SessionManager.getCountry4())) {
                // A bare Object only marks the band as present; the holder reads no loaded data.
                callback.onProgress(new Object());
                return;
            }
        }

        callback.onError();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ReferralHolder referralHolder = (ReferralHolder) holder;
        // Any exception while reading the flag or formatting the text is ignored, and the message
        // stays as the layout inflated it.
        try {
            final long percent = AppConfigManager.getInstance().getLong(FeatureFlag.referral_percent_friend);

            referralHolder.messageView.setText(activity.getString(R.string.refer_a_friend_banner_message, percent));

        } catch (Exception ignore) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        ReferralHolder referralHolder = new ReferralHolder(createCardView(R.layout.binder_referral_banner, viewGroup));
        referralHolder.actionButton.setOnClickListener(new ActionClickListener2(this, 6));
        // Logged once per view holder creation, with the position from getCountSafely.
        Analytics.getTracker().trackEvent(
                AnalyticsEvent.MARKET_SHOW_BAND, "Band type", "Referral program", "Position of the band",
                getCountSafely()
        );
        return referralHolder;
    }

    @Override
    public String getBandName() {
        return "Referral program";
    }

    public static class ReferralHolder extends RecyclerView.ViewHolder {
        public TextView messageView;
        public Button   actionButton;

        public ReferralHolder(View view) {
            super(view);
            messageView = view.findViewById(R.id.message);
            actionButton = view.findViewById(R.id.action);
        }
    }
}
