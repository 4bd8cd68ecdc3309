/*
 * Shows a band of vintages recommended for the current user, limited by a default price range when
 * one exists. load requests up to 20 recommendations, saves them, fetches their price
 * availabilities and best reviews, and hands a configured PerfectBottleAdapter to the
 * TaskCallback. onBindViewHolder later plugs that adapter into the header holder's inner
 * RecyclerView. The title, profile image and profile click come from preferences and the current
 * user.
 */
package market.bands;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;
import app.explore.SuperCardType;
import app.feed.AnalyticsScreen;
import app.feed.ImageUrlHelper;
import app.feed.PriceUtils;
import app.feed.ImageUriResolver;
import app.listeners2.ClickDispatcher;
import app.market.BaseMarketBinder;
import app.network2.SessionManager;
import app.repository.ReviewRepository;
import app.repository.UserRepository;
import app.vintage.ui.HeaderPresenter;
import app.wine.list.PerfectBottleAdapter;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.views.BubblesTextureView;
import sections.AdapterContext;
import retrofit2.Response;
import network.callbacks.TaskCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecommendedForYouBand extends BaseMarketBinder {
    public final FragmentActivity activity;

    public RecommendedForYouBand(AdapterContext context, FragmentActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public SuperCardType getBandType() {
        return SuperCardType.RECOMMENDED_FOR_YOU;
    }

    @Override
    public synchronized void load(TaskCallback callback) throws IOException {
        // When the range is null, the request below sends null for both the minimum and the
        // maximum.
        PriceRange priceRange = MarketCard.buildPriceRange();
        // A blocking call limited to 20 results, so load must run off the main thread.
        Response<List<VintageBackend>> response = SessionManager.getInstance().getApi().getUserVintageRecommendations(CoreApplication.getUserId(), priceRange != null ? priceRange.defaults.minimum : null, priceRange != null ? priceRange.defaults.maximum : null, 20).execute();
        // A single recommendation is enough to show the band; an unsuccessful response or an empty
        // list ends in onError.
        if (response.isSuccessful() && response.body().size() > 0) {
            PerfectBottleAdapter perfectBottleAdapter = new PerfectBottleAdapter(
                    activity,
                    AnalyticsEvent.MARKET_ACTION_BAND,
                    AnalyticsScreen.MARKET_RECOMMENDED_FOR_YOU_ML,
                    false, activity.getSupportFragmentManager(), SuperCardType.RECOMMENDED_FOR_YOU
            );

            List<Vintage> vintages = ImageUriResolver.saveAllVintages(response.body());
            perfectBottleAdapter.addVintages(vintages);

            // Ids are collected in list order into a list sized to the vintage count, for one
            // batch price-availability request.
            final ArrayList<Long> vintageIds = new ArrayList<>(vintages.size());
            for (Vintage v : vintages) {
                vintageIds.add(v.getId());
            }
            PriceUtils.fetchPriceAvailabilities(vintageIds);

            perfectBottleAdapter.highlighted = true;
            perfectBottleAdapter.searchQuery = "Recommended for you - ML";
            // Takes the value of getCountSafely at load time, the same value logged as the band
            // position in onCreateViewHolder.
            perfectBottleAdapter.selectedPosition = getCountSafely();
            // Runs synchronously, so reviews are requested before onProgress hands the adapter
            // over.
            ReviewRepository.fetchBestReviewsForVintagesSync(vintages);
            callback.onProgress(perfectBottleAdapter);
        } else {
            callback.onError();
        }
    }

    @Override
    public HeaderPresenter.HeaderViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        HeaderPresenter.HeaderViewHolder headerViewHolder = super.onCreateViewHolder(viewGroup);
        Analytics.getTracker().trackEvent(
                AnalyticsEvent.MARKET_SHOW_BAND, "Band type", "Recommended for you - ML", "Position of the band",
                getCountSafely(), "Layout", "Perfect Bottles"
        );
        return headerViewHolder;
    }
    
    @Override
    public String getTitle() {
        // The empty default sends a missing first name to the generic title. For example, a stored
        // name is formatted into recommended_for_you_user_title, while no name gives
        // recommended_for_you_title.
        final String userFirstName = CoreApplication.instance.getPreferences().getString("pref_key_first_name", "");
        if (!TextUtils.isEmpty(userFirstName)) {
            return activity.getString(R.string.recommended_for_you_user_title, userFirstName);
        }
        return activity.getString(R.string.recommended_for_you_title);
    }
    
    @Override
    public String getSubtitle() {
        return activity.getString(R.string.recommended_for_you_subtitle);
    }
    
    @Override
    public Uri getProfileImageUri() {
        // Returns a URI only when a current user exists, has an image id, and that id normalises
        // to a non-empty URL; in every other case it returns null.
        User currentUser = UserRepository.getCurrentUser();
        if (currentUser != null && !TextUtils.isEmpty(currentUser.getImage_id())) {
            String label = currentUser.getImage_id();
            String normalizedUrl = ImageUrlHelper.normalizeUrl(label);
            if (!TextUtils.isEmpty(normalizedUrl)) {
                return Uri.parse(normalizedUrl);
            }
        }
        return null;
    }

    
    @Override
    public View.OnClickListener getProfileClickListener(ImageView imageView) {
        return new ClickDispatcher(this, imageView, 17);
    }

    @Override
    public BubblesTextureView.Scheme getScheme() {
        return BubblesTextureView.Scheme.CASETTA;
    }

    @Override
    public int getProfileImageRes() {
        return R.drawable.ic_user_placeholder_round;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeaderPresenter.HeaderViewHolder v = (HeaderPresenter.HeaderViewHolder) holder;
        // The item at this position is expected to be the PerfectBottleAdapter built in load,
        // which becomes the inner list's adapter.
        PerfectBottleAdapter perfectBottleAdapter = (PerfectBottleAdapter) getItem(position);
        v.recyclerView.setAdapter(perfectBottleAdapter);
    }
    
    @Override
    public String getBandName() {
        return "Recommended for you - ML";
    }
}
