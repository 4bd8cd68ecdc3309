/*
 * Shows one randomly chosen computational top list for the user's country and state, with an image
 * header and a nested list of the list's priced vintages. load fetches the top lists and saves the
 * chosen one. It then stores every item's vintage in one database transaction, keeps the vintages
 * whose backend price is positive, fetches their best reviews and adds them to the wineAdapter
 * created in the constructor. That wineAdapter and the scrollState counter are shared with each
 * holder and its TopBandScrollListener.
 */
package market.bands;

import retrofit2.Response;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import sections.AdapterContext;
import app.explore.SuperCardType;
import app.feed.AnalyticsScreen;
import app.feed.PriceUtils;
import app.feed.TopListStore;
import app.feed.ImageUriResolver;
import app.market.MarketBandAdapter;
import app.network2.SessionManager;
import app.repository.ReviewRepository;
import app.vintage.ui.CacheReset;
import app.wine.list.PerfectBottleAdapter;
import analytics.Analytics;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.TopList;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.jsonModels.TopListItem;
import com.soltator.restmanager.vivinomodels.TopListBackend;
import network.callbacks.TaskCallback;
import soltator.database.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class TopBand extends MarketBandAdapter {
    public static final int NO_SCROLL = 0;
    public final PerfectBottleAdapter wineAdapter;
    /**
     * Counter that TopBandScrollListener advances when the list comes to rest on its last item and
     * resets to NO_SCROLL when it comes to rest elsewhere.
     */
    public int scrollState = NO_SCROLL;
    /**
     * Set by load from the saved top list; onCreateViewHolder reads it for the title and subtitle
     * and falls back to empty text while it is null.
     */
    public TopList topList;

    public TopBand(AdapterContext context, FragmentActivity activity) {
        super(context);
        this.wineAdapter = new PerfectBottleAdapter(activity, Analytics.AnalyticsEvent.MARKET_ACTION_BAND, AnalyticsScreen.MARKET_TOP_BAND, false, activity.getSupportFragmentManager(), SuperCardType.TOP_BAND);
        this.wineAdapter.searchQuery = "Top band";
        this.wineAdapter.hidePriceBadge = CacheReset.isDealsOnly();
    }

    @Override
    public SuperCardType getBandType() {
        return SuperCardType.TOP_BAND;
    }

    @Override
    public synchronized void load(TaskCallback callback) throws IOException {
        // Falls back to an empty string when no country is stored, while the state preference
        // below falls back to null.
        String countryCode = CoreApplication.instance.getPreferences().getString("pref_key_country", "");
        // Runs synchronously on the calling thread; an IOException thrown by execute() propagates
        // out of load, as its throws clause allows.
        Response apiResponse = SessionManager.getInstance().getApi()
                .getTopLists(CoreApplication.getUserId(), "computational", countryCode,
                CoreApplication.instance.getPreferences().getString("pref_key_state", null), true).execute();

        List<TopListBackend> backendList;
        if (apiResponse.isSuccessful() && (backendList = (List<TopListBackend>) apiResponse.body()) != null && !backendList.isEmpty()) {
            // One list is chosen uniformly at random; for example, with three lists nextInt(3)
            // returns 0, 1 or 2.
            TopListBackend topListBackend = backendList.get(new Random().nextInt(backendList.size()));
            this.topList = TopListStore.saveTopList(topListBackend);

            // The initial capacity of 50 only presizes the list; more ids still fit.
            ArrayList<Long> toFetch = new ArrayList<>(50);

            // Every vintage is saved inside one transaction; a throw skips
            // setTransactionSuccessful, while endTransaction still runs in the finally block.
            DatabaseHelper.beginNonExclusiveTransaction();
            try {
                for (TopListItem topListItem : topListBackend.items) {
                    ImageUriResolver.saveVintageBackend(topListItem.getVintage(), false);
                    toFetch.add(topListItem.getVintage().getId());
                }
                DatabaseHelper.setTransactionSuccessful();
            } finally {
                DatabaseHelper.endTransaction();
            }

            // Prices for all ids are requested in one call; a null response leaves vintages empty
            // and leads to onError.
            PriceAvailabilityResponse priceAvailability = PriceUtils.fetchPriceAvailabilities(toFetch);
            ArrayList<Vintage> vintages = new ArrayList<>();
            if (priceAvailability != null) {
                for (Map.Entry<Long, PriceAvailabilityBackend> entry : priceAvailability.vintages.entrySet()) {
                    // Only entries with a positive price count; the toFetch check drops any
                    // returned vintage that was not requested, and a vintage not found locally is
                    // skipped.
                    if (entry.getValue() != null && PriceUtils.getBackendPrice(entry.getValue()) > 0.0f) {
                        long vintageId = entry.getValue().vintage.id;
                        if (toFetch.contains(vintageId)) {
                            Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageId);
                            if (vintage != null) {
                                vintages.add(vintage);
                            }
                        }
                    }
                }
            }
            // At least two priced vintages are needed; with exactly one, the band reports an error
            // instead of showing.
            if (vintages.size() > 1) {
                wineAdapter.hasLoaded = true;
                ReviewRepository.fetchBestReviewsForVintagesSync(vintages);
                // When the adapter's vintage list is null, the vintages are not added, yet the
                // band still reports progress.
                if (wineAdapter.vintages != null) {
                    wineAdapter.vintages.addAll(vintages);
                    wineAdapter.removeDuplicateVintages();
                }
                // The progress item is the saved TopList, which onBindViewHolder reads back
                // through getItem.
                callback.onProgress(topList);
                return;
            }
        }
        callback.onError();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        TopBandHolder topBandHolder = (TopBandHolder) holder;
        TopList topList = (TopList) getItem(index);

        // Uses the resolved image URI when it is non-empty and otherwise the image's stored
        // location; with neither, no image request is made.
        if (topList.getWineImage() != null) {
            Uri imageURI = ImageUriResolver.getImageUri(topList.getWineImage());
            String imageUrl = null;
            if (imageURI != null && !TextUtils.isEmpty(imageURI.toString())) {
                imageUrl = imageURI.toString();
            } else {
                if (!TextUtils.isEmpty(topList.getWineImage().getLocation())) {
                    imageUrl = topList.getWineImage().getLocation();
                }
            }

            if (imageUrl != null) {
                RequestCreator request = Picasso.get().load(imageUrl);
                request.fit();
                request.centerCrop();
                request.into(topBandHolder.image, null);
            }
        }

        trackBandShown(getCountSafely(), "Name", topList.getName(), "Layout", "Perfect Bottles");
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        TopBandHolder holder = new TopBandHolder(createCardView(R.layout.market_top_band, viewGroup));
        // The adapter and the scroll listener are attached once, at creation rather than on bind,
        // because one wineAdapter serves the whole band.
        wineAdapter.selectedPosition = getCountSafely();
        holder.wines.setAdapter(wineAdapter);
        holder.wines.addOnScrollListener(new TopBandScrollListener(this, holder));
        holder.title.setText(topList != null ? topList.getName() : "");
        holder.subtitle.setText(topList != null && topList.getShort_description() != null && !TextUtils.isEmpty(topList.getShort_description()) ? topList.getShort_description() : "");
        // Nested scrolling is turned off, and setHasFixedSize tells RecyclerView that changes to
        // the adapter's contents do not change the list's own size.
        holder.wines.setNestedScrollingEnabled(false);
        holder.wines.setHasFixedSize(true);
        return holder;
    }

    @Override
    public String getBandName() {
        return "Top band";
    }

    public static class TopBandHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subtitle;
        public RecyclerView wines;
        public ImageView image;

        public TopBandHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            subtitle = (TextView) view.findViewById(R.id.subtitle);
            wines = (RecyclerView) view.findViewById(R.id.wines);
            image = (ImageView) view.findViewById(R.id.image);
        }
    }

}
