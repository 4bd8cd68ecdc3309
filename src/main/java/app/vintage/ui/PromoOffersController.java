/*
 * Loads and shows a band of promotional offers. loadCountry fetches the country manager
 * synchronously and, on success, goes on to loadPromoOffers, which runs an explore query for
 * xdo-priced results, caps them at ten, configures an ExploreResultsAdapter and hands it to the
 * listener. Both loaders block on Retrofit's execute, so they must run off Android's main thread,
 * and an IOException escapes without any listener call. bind sets up the horizontal list,
 * end-of-list events, the subtitle from countryManager and the show-all button. activity, filter,
 * sortMode and exploreId must be set before loading; bind reads the countryManager that
 * loadCountry left.
 */
package app.vintage.ui;

import androidx.recyclerview.widget.PagerSnapHelper;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.explore.SuperCardType;
import app.feed.AnalyticsScreen;
import app.feed.CurrencyResolver;
import app.feed.PriceUtils;
import app.feed.ImageUriResolver;
import app.listeners2.ClickHandler;
import app.network2.SessionManager;

import adapters.ExploreResultsAdapter;

import org.greenrobot.eventbus.EventBus;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.CountryManager;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.retrofit.SoltatorGoRestInterface;


import decorations.SpacingDecoration;

import holders2.BooleanHolder;

import retrofit2.Response;

import androidx.collection.LongSparseArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PromoOffersController {

    /**
     * Tag for the warning logged in bind.
     */
    public String logTag;

    public FragmentActivity activity;
    public SuperCardType filter;
    public int sortMode;
    /**
     * When set, the explore query is limited to this id and show-all passes it on as merchant_id.
     */
    public Long exploreId;

    public String countryCode;
    public CountryManager countryManager;

    /**
     * Same end-of-list staging as scrollStage in HeaderPresenter: 0, then 1 after posting false,
     * then 2 after posting true.
     */
    public int pageIndex = 0;

    public void loadCountry(final PromoOffersListener listener) throws IOException {
        // With no saved country the empty default is what gets sent.
        countryCode = CoreApplication.instance.getPreferences().getString("pref_key_country", "");
        String stateCode = CoreApplication.instance.getPreferences().getString("pref_key_state", null);
        // Reset first so a failed load leaves null, and bind then shows an empty description.
        countryManager = null;

        if (countryCode != null) {
            SoltatorGoRestInterface api = SessionManager.getInstance().getApi();

            // The country code fills two arguments; the state may be null when none is saved.
            Response<CountryManager> response = api.getCountryManager(countryCode, countryCode, stateCode).execute();

            if (response.isSuccessful()) {
                countryManager = response.body();
                if (countryManager != null) {
                    loadPromoOffers(listener);
                    return;
                }
            }
        }

        // Without a country manager no offers load: the listener hears the error.
        listener.onError();
    }

    public void loadPromoOffers(final PromoOffersListener listener) throws IOException {

        SoltatorGoRestInterface api = SessionManager.getInstance().getApi();

        // Almost every filter is null; the set values are the merchant list, currency, state and
        // the trailing flags with the xdo availability type.
        Response<ExploreResult> exploreResultResponse = api.exploreUWPP(
                null, null, null, null, null, null,
                exploreId != null ? Collections.singletonList(exploreId) : null,
                null, null,
                null, null, null, CurrencyResolver.resolveCurrency(), CoreApplication.instance.getPreferences().getString("pref_key_state", null), null, null, null, null,
                null, null, null, null, null, null, 0, null, null, null, null, null,
                null, false, null, null, null, true, true, PriceAvailabilityType.xdo
        ).execute();

        if (exploreResultResponse != null && exploreResultResponse.isSuccessful()) {
            ExploreResult exploreResult = exploreResultResponse.body();
            if (exploreResult != null) {

                // Yields the vintages plus a price map keyed by vintage id.
                PriceUtils.PriceResult priceResult = PriceUtils.collectVintages(exploreResult, true);
                // The cast requires saveAllVintages to return an ArrayList; any other List type
                // throws ClassCastException.
                List<Vintage> vintages = (ArrayList<Vintage>) ImageUriResolver.saveAllVintages(priceResult.vintages);
                LongSparseArray<PriceAvailabilityResponse.Price> prices = new LongSparseArray<>(10);

                if (!vintages.isEmpty()) {

                    List<Long> prefetchPrices = new ArrayList<>();
                    // Only priced vintages enter the cache; unpriced ones stay in the list without
                    // a cached price.
                    for (Vintage vintage : vintages) {

                        long vintageId = vintage.getId();
                        PriceAvailabilityResponse.Price price = priceResult.prices.get(vintageId);
                        if (price != null) {
                            prefetchPrices.add(price.id);
                            prices.put(vintageId, price);
                        }
                    }

                    int maxPromoItems = 10;
                    // 14 vintages become 10, 3 stay 3; subList is a view of the saved list, and
                    // prices keeps entries for vintages cut here.
                    vintages = vintages.subList(0, Math.min(maxPromoItems, vintages.size()));

                    ExploreResultsAdapter resultsAdapter = new ExploreResultsAdapter(activity, activity.getSupportFragmentManager(), AnalyticsScreen.MARKET_DEALS);
                    resultsAdapter.promoMode = true;
                    int size = vintages.size();
                    resultsAdapter.priceCache = prices;
                    // itemCount follows the capped size so the adapter never reports more than the
                    // ten it holds.
                    resultsAdapter.itemCount = size;
                    resultsAdapter.pendingQuery = "Promo offers";
                    resultsAdapter.setVintages(vintages);
                    resultsAdapter.showCheckoutPrices = true;
                    resultsAdapter.hideMarketPrices = true;
                    resultsAdapter.setPriceAvailabilities(prices);
                    resultsAdapter.pendingCount = sortMode;
                    resultsAdapter.sortState = filter;
                    // Without market data the adapter keeps its own default currency.
                    if (exploreResult.market != null) {
                        resultsAdapter.currency = exploreResult.market.currency;
                    }

                    listener.onOffersReady(resultsAdapter);
                    return;
                }
            }
        }

        // Reached on a failed response, an empty body or no vintages.
        listener.onError();
    }

    public PromoOffersViewHolder bind(final PromoOffersViewHolder holder) {

        holder.wines.setNestedScrollingEnabled(false);
        holder.wines.setHasFixedSize(true);
        holder.wines.addItemDecoration(new SpacingDecoration(activity, 12));

        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) holder.wines.getLayoutManager();
                    // At idle with 5 items, a last visible position of 4 counts as the end; an
                    // empty adapter gives -1, which matches no position.
                    if (layoutManager.findLastVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1) {
                        if (pageIndex == 0) {
                            EventBus.getDefault().post(new BooleanHolder(false));
                            pageIndex++;
                        } else if (pageIndex == 1) {
                            EventBus.getDefault().post(new BooleanHolder(true));
                            pageIndex++;
                        }
                    } else {
                        pageIndex = 0;
                    }
                }
            }
        };

        // Snaps the list one item at a time; attaching to a list that already has a fling listener
        // throws IllegalStateException, so bind should run once per holder.
        new PagerSnapHelper().attachToRecyclerView(holder.wines);

        holder.wines.addOnScrollListener(listener);

        // A missing country manager formats the string with an empty description.
        holder.promosSubtitle.setText(activity.getString(R.string.hand_picked_offer_country_manager_short_description_and_read, countryManager != null ? countryManager.short_description : ""));

        try {
            // A missing resource is logged and binding continues without a subtitle click handler.
            holder.promosSubtitle.setOnClickListener(new ClickHandler(this, holder, 24));
        } catch (Resources.NotFoundException e) {
            Log.w(logTag, "NotFoundException: " + e);
        }

        // The offers (xdo prices) the band shows, of the one merchant a merchant's page hands on as
        // exploreId; the market's band (no exploreId) shows every merchant's.
        holder.showAll.setOnClickListener(v -> {
            android.content.Intent offers = new android.content.Intent(activity, com.soltator.activities.ExploreResultsActivity.class).putExtra("offer", true);
            if (exploreId != null) {
                offers.putExtra("merchant_id", (long) exploreId);
            }
            activity.startActivity(offers);
        });

        return holder;
    }

    /**
     * Each call to the loaders that returns normally ends in exactly one of these two methods.
     */
    public interface PromoOffersListener {
        void onOffersReady(ExploreResultsAdapter resultsAdapter);

        void onError();
    }

    public static class PromoOffersViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView wines;
        public TextView promosTitle;
        public TextView promosSubtitle;
        public TextView showAll;

        /**
         * Each view is looked up once; ids absent from the layout leave null fields.
         */
        public PromoOffersViewHolder(View itemView) {
            super(itemView);

            wines = itemView.findViewById(R.id.wines);
            promosTitle = itemView.findViewById(R.id.promos_title);
            promosSubtitle = itemView.findViewById(R.id.promos_subtitle);
            ImageView expertPicture = itemView.findViewById(R.id.expert_picture);
            showAll = itemView.findViewById(R.id.show_all);

        }
    }
}
