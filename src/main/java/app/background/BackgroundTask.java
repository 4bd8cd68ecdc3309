/*
 * Runs one of seven jobs chosen by an integer code, casting the three untyped slots (target,
 * firstArg, secondArg) to the types that job expects. Most jobs make blocking Retrofit calls with
 * execute(), and some save the results through DatabaseHelper and the vintage DAO. Each job writes
 * its results onto the model object it was given, then hands control back to the UI through
 * runOnUiThread, a Handler or View.post, often wrapped in another code-selected runnable. Because
 * the network calls are synchronous, run() has to execute off the Android main thread. The code
 * and the argument types must agree, or the first cast throws ClassCastException.
 */
package app.background;

import org.greenrobot.greendao.query.WhereCondition;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Callback;

import retrofit2.Response;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import adventure.binders.ExploreBinder;
import adventure.binders.OneVintageAdapter;

import app.checkout2.SubscriptionTask;
import app.dispatch.TaskRunnable;
import app.dispatch2.ActionRunnable2;
import app.cytato.VintageExploreLoader;
import app.feed.CartHelper;
import app.feed.CartManager;
import app.feed.ExploreUtils;
import app.feed.MentionAutocompleter;
import app.feed.MerchantStore;
import app.feed.PriceUtils;
import app.feed.ImageUriResolver;
import app.fragment.error.WarningPoster;
import app.jobs.FetchCommunityReviewsJob;
import app.listeners2.VintagePricesCallback;
import app.network2.SessionManager;
import app.vintage.ui.MerchandisingManager;

import androidx.collection.LongSparseArray;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.fragments.takeover.WinePromoFragment;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.jsonModels.MerchantWithCheckoutPrices;
import com.soltator.jsonModels.WebSocketSearchRequest;
import com.soltator.jsonModels.address.FieldListEntry;
import com.soltator.jsonModels.address.ValidShippingLocations;
import com.soltator.elbevik.activities.ShoppingCartActivity;
import com.soltator.models.Explore;
import com.soltator.models.ExploreShowDetail;
import com.soltator.models.OneVintage;
import com.soltator.restmanager.jsonModels.MarketBackend;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.restmanager.jsonModels.MerchandizingConfig;
import com.soltator.restmanager.jsonModels.MixedContent;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.MatchBackend;
import com.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.restmanager.vivinomodels.Range;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.retrofit.TopListInclude;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.views.PicassoHelper;


import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import market.bands.MixedCaseMerchandizingItem;


import explorer.GarvoDexSearchUtils;

import com.google.firebase.database.GenericTypeIndicator;

import soltator.database.DatabaseHelper;

/** Runs one of several background jobs, chosen by {@code task}, on the given arguments. */
public final class BackgroundTask implements Runnable {
    /**
     * Object the job acts on; its type depends on task, e.g. a WinePromoFragment for 0 or a
     * Retrofit Call for the default branch.
     */
    public final Object target;
    /**
     * First argument; its meaning and type are set per task.
     */
    public final Object firstArg;
    /**
     * Second argument; its meaning and type are set per task.
     */
    public final Object secondArg;
    /**
     * Selects the branch in run(): 0 to 6 name jobs, and any other value reports a failure to a
     * Callback.
     */
    public final int task;

    /**
     * Stores the values without checking them, so a wrong type only surfaces when run() casts it.
     */
    public BackgroundTask(Object target, Object firstArg, Object secondArg, int task) {
        this.task = task;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void run() {
        // Stays null unless case 6 finds a merchant with at least one checkout price.
        CheckoutPriceBackend checkoutPrice = null;
        // Shared by cases 0, 5 and 6; each sets it to null on IOException, so a network error then
        // takes the same path as an unsuccessful response.
        Response apiResponse;
        switch (this.task) {
            // Fetches the first helpful community review for the fragment's vintage and, if the
            // fragment is still added, hides view and shows the review in linearLayout.
            case 0:
                WinePromoFragment winePromoFragment = (WinePromoFragment) this.target;
                final LinearLayout linearLayout = (LinearLayout) this.firstArg;
                View view = (View) this.secondArg;
                Vintage vintage = winePromoFragment.vintage;
                // Stays null when the year is blank or not a base-10 integer; for example "2015"
                // becomes 2015, while "NV" throws NumberFormatException, which is swallowed and
                // leaves null.
                Integer year = null;
                try {
                    if (!TextUtils.isEmpty(vintage.getYear())) {
                        try {
                            year = Integer.valueOf(Integer.parseInt(vintage.getYear(), 10));
                        } catch (NumberFormatException e) {
                        }
                    }
                    // Uses the local wine's id when it is positive and otherwise falls back to the
                    // vintage id.
                    apiResponse = SessionManager.getInstance().getApi().getHelpfulCommunityWineReviews(vintage.getLocal_wine().getId() > 0 ? vintage.getLocal_wine().getId() : vintage.getId(), year, 1).execute();
                } catch (IOException e) {
                    apiResponse = null;
                }
                // If the fragment was detached during the blocking call, getActivity() can return
                // null, so the UI is not touched at all.
                if (winePromoFragment.isAdded()) {
                    // The view is hidden whether or not a review arrived.
                    winePromoFragment.getActivity().runOnUiThread(() -> view.setVisibility(View.GONE));
                    if (apiResponse != null && apiResponse.isSuccessful()) {
                        List reviews = (List) apiResponse.body();
                        // Only the first review is used; a null or empty list leaves the layout
                        // unchanged.
                        if (reviews != null && !reviews.isEmpty()) {
                            final ReviewBackend reviewBackend = (ReviewBackend) reviews.get(0);
                            // Hands the fragment, layout and review to SubscriptionTask code 2 on
                            // the UI thread.
                            winePromoFragment.getActivity().runOnUiThread(new SubscriptionTask(winePromoFragment, linearLayout, reviewBackend, 2));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            // Forwards the search request to the search call that the autocompleter builds for the
            // given lifecycle owner; nothing is posted back from here.
            case 1:
                MentionAutocompleter mentionAutocompleter = (MentionAutocompleter) this.target;
                LifecycleOwner owner = (LifecycleOwner) this.firstArg;
                WebSocketSearchRequest webSocketSearchRequest = (WebSocketSearchRequest) this.secondArg;
                Handler handler = MentionAutocompleter.mainHandler;
                mentionAutocompleter.getSearchCall(owner).search(webSocketSearchRequest);
                return;
            // Delivers merchant prices for a vintage id to the price marker, which must also
            // implement VintagePricesCallback or the cast throws.
            case 2:
                PriceUtils.PriceMarker priceMarker = (PriceUtils.PriceMarker) this.target;
                MerchantCheckoutPricesAndAvailability merchantCheckoutPricesAndAvailability = (MerchantCheckoutPricesAndAvailability) this.firstArg;
                Long vintageId = (Long) this.secondArg;
                Handler priceHandler = PriceUtils.mainHandler;
                ((VintagePricesCallback) priceMarker).onPriceAvailability(merchantCheckoutPricesAndAvailability, vintageId);
                return;
            // For each cart whose shipping country differs, fetches the merchant's valid shipping
            // locations and records the country keys under the cart id, then runs the runnable on
            // the UI thread.
            case 3:
                ShoppingCartActivity shoppingCartActivity = (ShoppingCartActivity) this.target;
                List carts = (List) this.firstArg;
                final Runnable runnable = (Runnable) this.secondArg;
                // A null activity fails here, before any network call is made.
                Objects.requireNonNull(shoppingCartActivity);
                for (final CartBackend cartBackend : (List<CartBackend>) carts) {
                    if (CartHelper.isShippingCountryDifferent(cartBackend)) {
                        try {
                            // One blocking request per qualifying cart; an IOException is
                            // swallowed inside the loop, so the next cart is still processed.
                            final ValidShippingLocations validShippingLocations = SessionManager.getInstance().getApi().getValidShippingLocations(cartBackend.merchant_id, null).execute().body();
                            if (validShippingLocations != null) {
                                FieldListEntry fieldListEntry = validShippingLocations.country;
                                if (!(fieldListEntry == null || fieldListEntry.entries == null)) {
                                    // Each entry is a map, and only its keys are collected; the
                                    // values are ignored.
                                    Iterator<HashMap<String, String>> entryIterator = validShippingLocations.country.entries.iterator();
                                    while (entryIterator.hasNext()) {
                                        Iterator<String> keyIterator = entryIterator.next().keySet().iterator();
                                        while (keyIterator.hasNext()) {
                                            String key = keyIterator.next();
                                            // The list for a cart id is created on first use. Keys
                                            // are appended without deduplication, so entries
                                            // {"SE":…} and {"DK":…} give ["SE","DK"], and a key
                                            // found in two entries appears twice.
                                            if (!CartManager.messagesByCartId.containsKey(cartBackend.id)) {
                                                CartManager.messagesByCartId.put(cartBackend.id, new ArrayList());
                                            }
                                            CartManager.messagesByCartId.get(cartBackend.id).add(key);
                                        }
                                    }
                                }
                            }
                        } catch (IOException e) {
                        }
                    }
                }
                // Runs even when no cart qualified or every request failed.
                shoppingCartActivity.runOnUiThread(runnable);
                return;
            // Preloads data for a merchandizing campaign by its type and stores it on the
            // campaign. It then posts WarningPoster code 11 with the callback to the manager's
            // main handler; EXPLORE_BAND and CASE can return early without posting.
            case 4:
                MerchandisingManager merchandisingManager = (MerchandisingManager) this.target;
                MerchandizingCampaign merchandizingCampaign = (MerchandizingCampaign) this.firstArg;
                MerchandisingManager.CampaignCallback campaignCallback = (MerchandisingManager.CampaignCallback) this.secondArg;
                GenericTypeIndicator<List<MerchandizingConfig>> campaignConfigsType = MerchandisingManager.campaignConfigsType;
                Objects.requireNonNull(merchandisingManager);
                switch (merchandizingCampaign.getType()) {
                    case EXPLORE_BAND: {
                        String exploreQuery = merchandizingCampaign.exploreQuery;
                        ArrayList<Vintage> loadedVintages = new ArrayList<>();
                        String exploreUrl = ExploreUtils.buildExploreUrl(exploreQuery);
                        try {
                            PriceRange priceRange = GarvoDexSearchUtils.loadPriceRange(true);
                            Response exploreResponse;
                            // Applies the saved price range only when one is loaded and the URL
                            // does not already contain price_range, so a query that sets its own
                            // range is not overridden; both calls ask for 20 results.
                            if (priceRange != null && priceRange.price_range != null && !exploreUrl.contains("price_range")) {
                                SoltatorGoRestInterface api = SessionManager.getInstance().getApi();
                                Range range = priceRange.price_range;
                                exploreResponse = api.explore(exploreUrl, range.minimum, range.maximum, 20).execute();
                            } else {
                                exploreResponse = SessionManager.getInstance().getApi().explore(exploreUrl, 20).execute();
                            }
                            if (exploreResponse.isSuccessful()) {
                                ExploreResult exploreResult = (ExploreResult) exploreResponse.body();
                                if (exploreResult != null && exploreResult.matches != null) {
                                    // setTransactionSuccessful is reached only if every match
                                    // saves, and the finally block ends the transaction even when
                                    // a save throws.
                                    DatabaseHelper.beginNonExclusiveTransaction();
                                    try {
                                        for (MatchBackend matchBackend : exploreResult.matches) {
                                            ImageUriResolver.saveVintageBackend(matchBackend.vintage, false);
                                            // Also starts a price-availability fetch for each
                                            // matched vintage id.
                                            PriceUtils.fetchPriceAvailability(matchBackend.vintage.getId());
                                            // Reloads each vintage through the DAO after saving,
                                            // so the list holds stored entities rather than
                                            // backend objects.
                                            loadedVintages.add(DatabaseHelper.getVintageDao2().load(Long.valueOf(matchBackend.vintage.getId())));
                                        }
                                        DatabaseHelper.setTransactionSuccessful();
                                    } finally {
                                        DatabaseHelper.endTransaction();
                                    }
                                }
                            }
                        } catch (IOException e) {
                        }
                        // Assigned even when the request failed, which leaves an empty list on the
                        // campaign.
                        merchandizingCampaign.loadedVintages = loadedVintages;
                        // With fewer than 3 vintages, for example 0 after an IOException or a
                        // result with 2 matches, it logs and returns without posting, so the
                        // callback is not reached for this campaign.
                        if (loadedVintages.size() < 3) {
                            Log.w(MerchandisingManager.TAG, "At least 3 vintages are needed...");
                            return;
                        }
                        break;
                    }
                    case ARTICLE: {
                        // Passes the mobile image to PicassoHelper.fetch only when the campaign
                        // has an image.
                        MerchandizingCampaign.Image image = merchandizingCampaign.image;
                        if (image != null) {
                            PicassoHelper.fetch(image.mobile);
                        }
                        break;
                    }
                    case CASE: {
                        // A null mixed case logs and returns without posting.
                        merchandizingCampaign.loadedMixedCase = MixedCaseMerchandizingItem.fetchMixedCase(merchandizingCampaign.caseParameters);
                        if (merchandizingCampaign.loadedMixedCase == null) {
                            Log.w(MerchandisingManager.TAG, "No case data...");
                            return;
                        }
                        // Any exception in this loop, such as a null item, vintage or image, is
                        // swallowed and stops the loop, so the remaining bottle images are
                        // skipped.
                        try {
                            for (MixedContent mixedContent : merchandizingCampaign.loadedMixedCase.contents) {
                                PicassoHelper.fetch(mixedContent.item.vintage.image.getBottle_large());
                            }
                        } catch (Exception e) {
                        }
                        PicassoHelper.fetch(merchandizingCampaign.cardBackgroundImage);
                        // no break: the card images below are fetched as well
                    }
                    // Both card images are passed to PicassoHelper.fetch; the default branch
                    // preloads nothing but still reaches the post below.
                    case BAZOOKA:
                    case VINTAGES_LIST_BAND:
                        PicassoHelper.fetch(merchandizingCampaign.cardBackgroundImage);
                        PicassoHelper.fetch(merchandizingCampaign.cardForegroundImage);
                        break;
                    default:
                        break;
                }
                // Reached by every campaign type except the early returns above.
                merchandisingManager.mainHandler.post(new WarningPoster(campaignCallback, merchandizingCampaign, 11));
                return;
            // Runs the explore query of an Explore section and saves the matched vintages and
            // their prices. It then builds one ExploreShowDetail per vintage and posts the result
            // to the holder's item view.
            case 5:
                ExploreBinder exploreBinder = (ExploreBinder) this.target;
                Explore explore = (Explore) this.firstArg;
                RecyclerView.ViewHolder exploreHolder = (ExploreBinder.ExploreViewHolder) this.secondArg;
                Objects.requireNonNull(exploreBinder);
                // The URL is rebuilt from the query on every run, overwriting explore.url.
                explore.url = VintageExploreLoader.buildExploreUrl(explore.exploreQuery);
                try {
                    // Asks for explore.numberOfWines results.
                    apiResponse = SessionManager.getInstance().getApi().explore(explore.url, explore.numberOfWines).execute();
                } catch (IOException e) {
                    apiResponse = null;
                }
                // Set before the result is checked, so the section counts as complete even when
                // the call failed.
                explore.callComplete = true;
                // Continues only on a successful, non-null body with at least one match; otherwise
                // explore.vintages, priceMap and currency keep their earlier values.
                if (!(apiResponse == null || !apiResponse.isSuccessful() || apiResponse.body() == null || ((ExploreResult) apiResponse.body()).records_matched <= 0)) {
                    ArrayList loadedVintages = new ArrayList();
                    // Each match is saved and then reloaded through the DAO inside one
                    // transaction, which the finally block always ends.
                    DatabaseHelper.beginTransaction();
                    try {
                        for (MatchBackend matchBackend : ((ExploreResult) apiResponse.body()).matches) {
                            ImageUriResolver.saveVintageBackend(matchBackend.vintage, false);
                            loadedVintages.add(DatabaseHelper.getVintageDao2().load(Long.valueOf(matchBackend.vintage.getId())));
                        }
                        DatabaseHelper.setTransactionSuccessful();
                    } finally {
                        DatabaseHelper.endTransaction();
                    }
                    MarketBackend market = ((ExploreResult) apiResponse.body()).market;
                    explore.recordsMatched = ((ExploreResult) apiResponse.body()).records_matched;
                    explore.vintages = loadedVintages;
                    List<MatchBackend> matches = ((ExploreResult) apiResponse.body()).matches;
                    // The capacity of 10 only presizes the array; LongSparseArray grows as entries
                    // are added.
                    LongSparseArray<PriceAvailabilityResponse.Price> priceMap = new LongSparseArray<>(10);
                    if (matches != null) {
                        for (MatchBackend pricedMatch : matches) {
                            // A match without a vintage or a price is left out of both the map and
                            // the saved availability.
                            if (!(pricedMatch.vintage == null || pricedMatch.price == null)) {
                                priceMap.put(pricedMatch.vintage.getId(), pricedMatch.price);
                                // Wraps the match's price with the vintage id and year in a
                                // PriceAvailabilityBackend and saves it together with the response
                                // market.
                                PriceAvailabilityBackend availability = new PriceAvailabilityBackend();
                                availability.vintage = new PriceAvailabilityBackend.MyVintage();
                                availability.vintage.id = pricedMatch.vintage.getId();
                                availability.vintage.year = pricedMatch.vintage.getYear();
                                availability.price = pricedMatch.price;
                                PriceUtils.savePriceAvailability(pricedMatch.vintage.getId(), availability, market);
                            }
                        }
                    }
                    explore.priceMap = priceMap;
                    // A null market leaves the earlier currency in place.
                    if (market != null) {
                        explore.currency = market.currency;
                    }
                }
                // Built from explore.vintages, which may still hold an earlier run's list, or
                // null, when this call failed.
                ArrayList details = new ArrayList();
                if (explore.vintages != null) {
                    // Every detail is given the same priceMap and url references and the binder's
                    // review cache and failed-id set, rather than copies.
                    for (Vintage exploredVintage : explore.vintages) {
                        ExploreShowDetail detail = new ExploreShowDetail();
                        detail.type = Adventure.ItemType.EXPLORE_SHOW_DETAIL;
                        detail.vintage = exploredVintage;
                        detail.priceMap = explore.priceMap;
                        detail.currency = explore.currency;
                        detail.url = explore.url;
                        detail.recordsMatched = explore.recordsMatched;
                        detail.reviewMap = exploreBinder.reviewCache;
                        detail.failedReviews = exploreBinder.failedReviewIds;
                        details.add(detail);
                    }
                    if (!details.isEmpty()) {
                        ((ExploreShowDetail) details.get(details.size() - 1)).showAll = explore.showAll;
                    }
                }
                // Posts ActionRunnable2 code 5 with the binder, explore and details to the item
                // view, even when details is empty.
                exploreHolder.itemView.post(new ActionRunnable2(exploreBinder, explore, details, 5));
                return;
            // Loads one vintage's details and checkout price for a OneVintage card, saves them and
            // fetches a community review. It then posts TaskRunnable code 18 to the holder's item
            // view.
            case 6:
                OneVintageAdapter oneVintageAdapter = (OneVintageAdapter) this.target;
                OneVintage oneVintage = (OneVintage) this.firstArg;
                OneVintageAdapter.OneVintageViewHolder oneVintageViewHolder = (OneVintageAdapter.OneVintageViewHolder) this.secondArg;
                VintageExploreLoader.ExploreData exploreData = oneVintageAdapter.exploreData;
                try {
                    // Sends the stored state preference, which is null when it is unset.
                    apiResponse = SessionManager.getInstance().getApi().getVintageDetails(String.valueOf(oneVintage.vintageId), true, TopListInclude.reference, false, null, null, CoreApplication.instance.getPreferences().getString("pref_key_state", null)).execute();
                } catch (IOException e) {
                    apiResponse = null;
                }
                // Marked complete before the response is checked, as in case 5.
                oneVintage.callComplete = true;
                if (!(apiResponse == null || !apiResponse.isSuccessful())) {
                    VintageBackend vintageBackend = (VintageBackend) apiResponse.body();
                    ImageUriResolver.saveVintageBackend(vintageBackend, false);
                    // Reloads the saved vintage through the DAO so the card holds the stored
                    // entity.
                    Vintage loadedVintage = DatabaseHelper.getVintageDao2().load(vintageBackend.getId());
                    oneVintage.vintage = loadedVintage;
                    Response pricesResponse = null;
                    try {
                        // Sends the stored country and state preferences, each null when unset.
                        pricesResponse = SessionManager.getInstance().getApi().getMerchantCheckoutPricesAndAvailability(oneVintage.vintageId, CoreApplication.instance.getPreferences().getString("pref_key_country", null), CoreApplication.instance.getPreferences().getString("pref_key_state", null)).execute();
                    } catch (IOException e) {
                    }
                    if (pricesResponse != null && pricesResponse.isSuccessful()) {
                        MerchantCheckoutPricesAndAvailability pricesAndAvailability = (MerchantCheckoutPricesAndAvailability) pricesResponse.body();
                        // Merchants are searched only when the availability price type equals xdo
                        // and a merchants list is present.
                        if (!(pricesAndAvailability == null || pricesAndAvailability.availability == null || pricesAndAvailability.availability.price == null || !PriceAvailabilityType.xdo.equals(pricesAndAvailability.availability.price.type) || pricesAndAvailability.merchants_with_prices == null)) {
                            // Takes the first price of the first merchant that has any, saves that
                            // merchant and stops. For merchants A (no prices), B ([p1, p2]) and C,
                            // the checkout price is p1 and C is never visited.
                            Iterator<MerchantWithCheckoutPrices> merchantIterator = pricesAndAvailability.merchants_with_prices.iterator();
                            while (true) {
                                if (!merchantIterator.hasNext()) {
                                    break;
                                }
                                MerchantWithCheckoutPrices merchantPrices = merchantIterator.next();
                                if (merchantPrices.prices != null && !merchantPrices.prices.isEmpty()) {
                                    checkoutPrice = merchantPrices.prices.get(0);
                                    MerchantStore.saveMerchant(merchantPrices.merchant);
                                    break;
                                }
                            }
                        }
                        PriceAvailabilityBackend availability = null;
                        // checkoutPrice is set only when the prices call succeeded. If it failed
                        // after the details saved, the card shows the vintage without it.
                        oneVintage.checkoutPrice = checkoutPrice;
                        // Saved whenever a body arrived, together with its market.
                        if (pricesAndAvailability != null) {
                            PriceUtils.savePriceAvailability(oneVintage.vintageId, pricesAndAvailability.availability, pricesAndAvailability.market);
                        }
                        // If the availability or its price is missing, priceAvailabilityType keeps
                        // its earlier value.
                        if (!(pricesAndAvailability == null || (availability = pricesAndAvailability.availability) == null || availability.price == null)) {
                            oneVintage.priceAvailabilityType = pricesAndAvailability.availability.price.type;
                        }
                        // For any type other than xdo, including one that was never set, starts a
                        // price-availability fetch and queues the vintage for update with the
                        // adapter's explore data.
                        if (!PriceAvailabilityType.xdo.equals(oneVintage.priceAvailabilityType)) {
                            PriceUtils.fetchPriceAvailability(oneVintage.vintageId);
                            VintageExploreLoader.queueVintageUpdate(loadedVintage, exploreData);
                        }
                    }
                }
                // Looks the vintage up by id whether or not the details call succeeded, so a
                // vintage stored earlier still gets a review fetch.
                QueryBuilder queryBuilder = DatabaseHelper.getVintageDao2().queryBuilder();
                WhereCondition condition = VintageDao.Properties.Id.eq(oneVintage.vintageId);
                // An empty varargs array, so the id condition is the only filter.
                WhereCondition[] moreConditions = new WhereCondition[0];
                queryBuilder.where(condition, moreConditions);
                Vintage storedVintage = (Vintage) queryBuilder.unique();
                if (storedVintage != null) {
                    // The first review is stored for the id; a null or empty result records the id
                    // as failed instead.
                    List<ReviewBackend> communityReviews = FetchCommunityReviewsJob.fetchCommunityReviews(storedVintage, 1);
                    if (communityReviews == null || communityReviews.isEmpty()) {
                        oneVintageAdapter.addFailedReviewId(storedVintage.getId());
                    } else {
                        oneVintageAdapter.putReview(storedVintage.getId(), communityReviews.get(0));
                    }
                }
                // Posted on every path through this case, including failed calls.
                oneVintageViewHolder.itemView.post(new TaskRunnable(oneVintageAdapter, 18));
                return;
            // target must be a Retrofit Call, firstArg its Callback and secondArg the Throwable;
            // any other types throw at the casts.
            default:
                // The failed call is handed back to its callback.
                ((Callback) this.firstArg).onFailure((retrofit2.Call) this.target, (Throwable) this.secondArg);
                return;
        }
    }
}
