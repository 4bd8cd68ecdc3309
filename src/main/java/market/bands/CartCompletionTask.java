/*
 * Fills an AddMoreFromMerchantCard with wines sold by one merchant. run stores the merchant id on
 * the card, loads the merchant from the local database and sends a blocking explore request
 * limited to that merchant. It then saves the returned vintages and, when there are at least two,
 * gives the card a new PerfectBottleAdapter before telling the marker through onRemoved. The
 * network and database work is synchronous, so this must run off the main thread, and any
 * exception is swallowed, leaving the card without a new adapter and the marker uncalled.
 */
package market.bands;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.ExploreResult;

import adapters.ItemRemovalCallback;
import analytics.Analytics;
import app.explore.SuperCardType;
import app.feed.AnalyticsScreen;
import app.feed.CurrencyResolver;
import app.feed.PriceUtils;
import app.feed.ImageUriResolver;
import app.listeners2.VintageListAdapter;
import app.network2.SessionManager;
import app.repository.ReviewRepository;
import app.wine.list.PerfectBottleAdapter;
import retrofit2.Response;
import soltator.database.DatabaseHelper;

import java.util.Collections;
import java.util.List;

public final class CartCompletionTask implements Runnable {
    public final AddMoreFromMerchantCard card;
    public final long merchantId;
    public final AddMoreFromMerchantCard.Marker marker;

    public CartCompletionTask(AddMoreFromMerchantCard addMoreFromMerchantCard, long merchantId, AddMoreFromMerchantCard.Marker marker) {
        this.card = addMoreFromMerchantCard;
        this.merchantId = merchantId;
        this.marker = marker;
    }

    @Override
    public final void run() {
        AddMoreFromMerchantCard addMoreFromMerchantCard = this.card;
        long merchantId = this.merchantId;
        AddMoreFromMerchantCard.Marker marker = this.marker;
        try {
            // The id is set first, so the card keeps it even when a later step throws.
            addMoreFromMerchantCard.merchantId = merchantId;
            addMoreFromMerchantCard.merchant = DatabaseHelper.getMerchantDao2().load(merchantId);
            // execute() blocks until the reply arrives; the merchant id is sent as a one-element
            // list, and the state is read from preferences, null if never stored.
            Response response = SessionManager.getInstance().getApi().exploreUWPP(null, null, null, null, null, null, Collections.singletonList(Long.valueOf(merchantId)), null, null, null, null, null, CurrencyResolver.resolveCurrency(), CoreApplication.instance.getPreferences().getString("pref_key_state", null), null, null, null, null, null, null, null, null, null, null, 0, null, null, null, Boolean.valueOf(false), null, null, false, null, null, null, Boolean.valueOf(true), Boolean.valueOf(true), null).execute();
            if (response.isSuccessful()) {
                ExploreResult exploreResult = (ExploreResult) response.body();
                if (exploreResult != null) {
                    List<Vintage> vintages = ImageUriResolver.saveAllVintages(PriceUtils.collectVintages(exploreResult, true).vintages);
                    // One vintage is not enough: with a single result the card is left unchanged
                    // and the marker is never called, and a marker that is not an
                    // ItemRemovalCallback makes the cast after this block throw into the empty
                    // catch.
                    if (vintages.size() > 1) {
                        addMoreFromMerchantCard.dataSource = new PerfectBottleAdapter(addMoreFromMerchantCard.activity, Analytics.AnalyticsEvent.MARKET_ACTION_BAND, AnalyticsScreen.MARKET_BESTSELLERS, false, SuperCardType.ADD_MORE_FROM_MERCHANT);
                        addMoreFromMerchantCard.dataSource.addVintages(vintages);
                        PerfectBottleAdapter vintageListAdapter = addMoreFromMerchantCard.dataSource;
                        vintageListAdapter.showAll = true;
                        vintageListAdapter.searchQuery = "Complete your cart from merchant";
                        // Reviews are fetched synchronously here, so the marker is only notified
                        // after this call returns.
                        ReviewRepository.fetchBestReviewsForVintagesSync(vintages);
                        ((ItemRemovalCallback) marker).onRemoved();
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
