/*
 * Click handler for an online merchant's buying option, with two paths that run at the same time.
 * A background thread loads the vintage, gathers wine, rating, price and retailer details, and
 * sends one analytics event plus an event-bus counter. The calling thread posts a StringQuad with
 * the cleaned checkout URL and the merchant name, then reports the price click to the server. The
 * two paths share only the final fields captured at construction.
 */
package app.tallelia;

import app.feed.ImageUriResolver;
import android.view.View;

import analytics.Analytics;

import app.feed.ImageUrlHelper;
import app.model2.NameAmount;
import app.model2.StringQuad;
import app.network2.SessionManager;

import callbacks.RequestCallback;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.CheckoutPrice;
import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.MerchantWithCheckoutPrices;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.views.TextUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;



import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import soltator.database.DatabaseHelper;

public class BuyingOptionClickListener implements View.OnClickListener {
    public final CheckoutPriceBackend checkoutPrice;
    public final MerchantBackend merchant;
    /**
     * Compared with vintageId to set the "alternate vintage" flag in the analytics event.
     */
    public final long requestedVintageId;
    public final long vintageId;
    /**
     * Raw lists: only the size of merchants is used, as the checkout-merchant total, while
     * merchantsWithPrices must hold MerchantWithCheckoutPrices elements for the status count
     * below.
     */
    public final List merchants;
    public final List merchantsWithPrices;

    public BuyingOptionClickListener(OnlineItemViewHolder holder, long vintageId, MerchantBackend merchant, CheckoutPriceBackend checkoutPrice, long requestedVintageId, List merchants, List merchantsWithPrices) {
        this.vintageId = vintageId;
        this.merchant = merchant;
        this.checkoutPrice = checkoutPrice;
        this.requestedVintageId = requestedVintageId;
        this.merchants = merchants;
        this.merchantsWithPrices = merchantsWithPrices;
    }

    @Override
    public void onClick(View view) {
        // Analytics tracking runs off the UI thread because it reads from the local database
        new Thread() {
            @Override
            public void run() {
                // If the vintage is not in the local database, neither the analytics event nor the
                // counter is sent, but the URL post and the price click below still run.
                Vintage vintage = DatabaseHelper.getVintageDao2().load(BuyingOptionClickListener.this.vintageId);
                if (vintage != null) {
                    Analytics.AnalyticsEvent analyticsEvent = Analytics.AnalyticsEvent.BUYING_OPTIONS_BUTTON_ONLINE_MERCHANT;
                    Merchant merchant = BuyingOptionClickListener.this.merchant;
                    CheckoutPrice checkoutPrice = BuyingOptionClickListener.this.checkoutPrice;
                    // True when the clicked offer is for a vintage other than the one requested;
                    // for example, requested 10 and offered 12 gives true.
                    boolean alternateVintage = BuyingOptionClickListener.this.requestedVintageId != BuyingOptionClickListener.this.vintageId;
                    List merchants = BuyingOptionClickListener.this.merchants;
                    List merchantsWithPrices = BuyingOptionClickListener.this.merchantsWithPrices;
                    int viewType = OnlineItemViewHolder.viewType;
                    String wineName = vintage.getLocal_wine().getName();
                    // Missing winery, region and style become empty strings, so the event carries
                    // the same keys whether or not they are set.
                    String wineryName = vintage.getLocal_wine().getLocal_winery() != null ? vintage.getLocal_wine().getLocal_winery().getName() : "";
                    String vintageName = vintage.getName();
                    Float avgRating = 0.0f;
                    Integer ratingsCount = 0;
                    if (vintage.getLocal_statistics() != null) {
                        avgRating = vintage.getLocal_statistics().getRatings_average();
                        ratingsCount = vintage.getLocal_statistics().getRatings_count();
                    }
                    PriceAvailability priceAvailability = vintage.getPriceAvailability();
                    // Price text and currency code stay empty unless the availability, its
                    // currency and its median are all present; the same three-part check guards
                    // both.
                    String avgPriceFormatter = (priceAvailability == null || priceAvailability.getCurrency() == null || priceAvailability.getMedian() == null) ? "" : TextUtils.avgPriceFormatter(priceAvailability.getMedian().getAmount(), priceAvailability.getCurrency(), CoreApplication.locale);
                    String currencyCode = (priceAvailability == null || priceAvailability.getCurrency() == null || priceAvailability.getMedian() == null) ? "" : priceAvailability.getCurrency().getCurrencyCode();
                    String typeId = "" + vintage.getLocal_wine().getType_id();
                    QueryBuilder queryBuilder = DatabaseHelper.getReviewDao2().queryBuilder();
                    WhereCondition vintageCondition = ReviewDao.Properties.VintageId.eq(vintage.getId());
                    String retailerCurrency = "";
                    WhereCondition[] moreConditions = new WhereCondition[0];
                    // The empty varargs array means the vintage id is the only filter.
                    queryBuilder.where(vintageCondition, moreConditions);
                    // Latest review of this vintage
                    Review review = (Review) queryBuilder.orderDesc(
                            ReviewDao.Properties.Created_at).limit(1).unique();
                    // Rating from the newest review of this vintage, or 0 when there is none.
                    Float userRating = review != null ? review.getRating() : 0.0f;
                    String regionName = vintage.getLocal_wine().getLocal_region() != null ? vintage.getLocal_wine().getLocal_region().getName() : "";
                    String country = ImageUriResolver.getCountry(vintage);
                    String wineStyleName = vintage.getLocal_wine().getWineStyle() != null ? vintage.getLocal_wine().getWineStyle().getName() : "";
                    Long retailerId = 0L;
                    int merchantCount = merchants.size();
                    int preferredMerchantCount = 0;
                    // Counts entries whose merchant status equals 2; the count is sent as the
                    // number of preferred merchants.
                    for (MerchantWithCheckoutPrices merchantWithCheckoutPrices : (List<MerchantWithCheckoutPrices>) merchantsWithPrices) {
                        if (merchantWithCheckoutPrices.merchant.getStatus() == 2) {
                            preferredMerchantCount++;
                        }
                    }
                    String retailerName = "";
                    int retailerStatus = 0;
                    // A null merchant or a throwing getter leaves the retailer id at 0, the name
                    // empty and the status 0; the exception is swallowed so the event is still
                    // sent.
                    try {
                        retailerId = merchant.getId();
                        retailerName = merchant.getName();
                        retailerStatus = merchant.getStatus();
                    } catch (Exception e) {
                    }
                    double retailerPrice = 0.0d;
                    // Same for the offer: a missing price leaves 0.0 and an empty currency.
                    try {
                        retailerPrice = checkoutPrice.amount;
                        retailerCurrency = checkoutPrice.currency.getCurrencyCode();
                    } catch (Exception e2) {
                    }
                    // Keys and values alternate; wineryName is sent under both "winery_name" and
                    // "winery".
                    Analytics.getInstance().track(analyticsEvent, "wine_name", wineName, "winery_name", wineryName, "vintage_name", vintageName, "avg_rate", avgRating, "avg_price", avgPriceFormatter, "currency", currencyCode, "total_rating", ratingsCount, "type", typeId, "user_rate", userRating, "winery", wineryName, "region", regionName, "country", country, "winestyle", wineStyleName, "retailer_id", retailerId, "retailer_name", retailerName, "retailer_price", retailerPrice, "retailer_price_currency", retailerCurrency, "Status", retailerStatus, "alternate vintage", alternateVintage, "Number of preferred merchants", preferredMerchantCount, "Number of soltator checkout merchants", merchantCount);
                    // R8 left a read of a library static here (its value is unused); nothing in the app needs it.
                    /* int metricsMode = Metrics.mode; */
                    EventBus.getDefault().post(new NameAmount("Event occurrences Wine - Button -  Online retailer", 1.0));
                }
            }
        }.start();
        // This runs right after start() and does not wait for the analytics thread.
        CheckoutPrice checkoutPrice = this.checkoutPrice;
        Merchant merchantBackend = this.merchant;
        // After normalizeUrl, spaces become %20 and &amp; entities become &; for example,
        // "x?a=1&amp;b=2 c" becomes "x?a=1&b=2%20c". The quad also carries the merchant name,
        // "Merchant", the id as text, the name again and "BuyingOptionActivity".
        EventBus.getDefault().post(new StringQuad(ImageUrlHelper.normalizeUrl(checkoutPrice.url).replace(" ", "%20").replace("&amp;", "&"), merchantBackend.getName(), "Merchant", "" + merchantBackend.getId(), merchantBackend.getName(), "BuyingOptionActivity"));
        // Sends the click for this checkout price id with an empty parameter map; the response
        // goes to a RequestCallback and is not awaited.
        SessionManager.getInstance().getApi().sendPriceClickEvent(checkoutPrice.id, new HashMap<>()).enqueue(new RequestCallback());
    }
}
