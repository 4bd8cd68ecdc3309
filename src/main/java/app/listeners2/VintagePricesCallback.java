/*
 * Handles a price-availability result for the vintage details page and drives the page's follow-up
 * loading. When the page still shows the requested vintage and the response lists merchants, it
 * first tallies the merchants and sends one analytics event made of key and value pairs. It then
 * stores the response on the activity, feeds the adapter from activity fields read after
 * applyPriceAvailability, and refreshes it twice, before and after prepareContentWidgets. Finally
 * it may start three further requests: a temperature control departure lookup, a content widget
 * fetch whose results the activity observes, and a mixed-case lookup, each handled by its own
 * callback.
 */
package app.listeners2;

import com.soltator.CoreApplication;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.jsonModels.MerchantWithCheckoutPrices;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.viewModels.VintageDetailsViewModel;

import app.feed.AnalyticsScreen;
import app.feed.CampaignContract;
import app.feed.CampaignManager;
import app.feed.PriceUtils;
import app.network2.SessionManager;
import app.pricing.DiscountUtils;
import app.viewmodel.tasks.WidgetCampaignCallback;
import analytics.Analytics;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds the activity together with the request's start time and vintage id, so the response can be
 * timed and matched to the page.
 */
public final class VintagePricesCallback implements PriceUtils.PriceMarker {

    public final VintageDetailsActivity activity;
    /**
     * Wall-clock milliseconds at request time; subtracted from the time of the callback to give
     * the logged response time.
     */
    public final long startTime;
    /**
     * Vintage the request was made for; analytics are skipped when the page has since moved to
     * another vintage.
     */
    public final long vintageId;

    public VintagePricesCallback(VintageDetailsActivity activity, long startTime, long vintageId) {
        this.activity = activity;
        this.startTime = startTime;
        this.vintageId = vintageId;
    }

    public void onPriceAvailability(MerchantCheckoutPricesAndAvailability priceAvailability, Long priceId) {
        // Taken first so the measure excludes this method's own work; for example, a startTime of
        // 1000 and a callback at 1450 log 450 ms.
        long elapsed = System.currentTimeMillis() - startTime;

        // Only the analytics block depends on this match; everything after it runs for any
        // response, even one for a vintage the page no longer shows.
        if (activity.vintage != null && activity.vintage.getId() == vintageId) {
            Vintage vintage = activity.vintage;
            if (priceAvailability != null && priceAvailability.merchants_with_prices != null && !priceAvailability.merchants_with_prices.isEmpty()) {
                // Empty strings are logged when the vintage has no year or neither price source
                // has a currency.
                String vintageYear = "";
                String currencyCode = "";
                if (vintage != null) {
                    vintageYear = vintage.getYear();
                    // Currency comes from the vintage's price availability first, and from its
                    // local verified price only when the first has none.
                    if (vintage.getPriceAvailability() != null && vintage.getPriceAvailability().getCurrency() != null) {
                        currencyCode = vintage.getPriceAvailability().getCurrency().getCurrencyCode();
                    } else if (vintage.getLocal_verified_price() != null && vintage.getLocal_verified_price().getCurrency() != null) {
                        currencyCode = vintage.getLocal_verified_price().getCurrency().getCurrencyCode();
                    }
                }
                // The user's country setting, with "us" when none is stored; every merchant is
                // compared against it for the country counts.
                String originalCountry = CoreApplication.instance.getPreferences().getString("pref_key_country", "us");
                // Price availability analytics.
                int merchantsType0Count = 0, merchantsType1Count = 0, merchantsType2Count = 0, merchantsType3Count = 0;
                int countrySameCount = 0, countryDifferentCount = 0;
                boolean discountVc = false;
                boolean discountPpc = false;
                String countryId;
                ArrayList<String> merchantNames = new ArrayList<>();
                ArrayList<Long> merchantIds = new ArrayList<>();
                if (priceAvailability.merchants_with_prices != null) {
                    for (MerchantWithCheckoutPrices pricesAndAvailability : priceAvailability.merchants_with_prices) {
                        if (pricesAndAvailability.merchant.getStatus() == 0) {
                            merchantsType0Count++;
                        }

                        if (pricesAndAvailability.merchant.getStatus() == 1) {
                            merchantsType1Count++;
                        }

                        if (pricesAndAvailability.merchant.getStatus() == 2) {
                            merchantsType2Count++;
                        }

                        if (pricesAndAvailability.merchant.getStatus() == 3) {
                            merchantsType3Count++;
                        }

                        merchantNames.add(pricesAndAvailability.merchant.getName());
                        merchantIds.add(pricesAndAvailability.merchant.getId());

                        // A merchant whose country is null never equals the setting and so is
                        // counted as different.
                        if (originalCountry.equals(pricesAndAvailability.merchant.getCountry())) {
                            countrySameCount++;
                        } else {
                            countryDifferentCount++;
                        }

                        // Verify if we have discount prices.
                        if (!discountVc) {
                            Merchant merchant = pricesAndAvailability.merchant;
                            // A merchant without a country leaves the flag false and cannot set
                            // it.
                            if (merchant != null && merchant.getCountry() != null) {
                                countryId = CoreApplication.instance.getPreferences().getString("pref_key_country", "us");
                                if (pricesAndAvailability.merchant.getStatus() == 3 && countryId.equals(pricesAndAvailability.merchant.getCountry())) {
                                    discountVc = DiscountUtils.hasDiscountPrice(pricesAndAvailability.prices);
                                } else {
                                    discountVc = false;
                                }
                            } else {
                                discountVc = false;
                            }
                        }
                        if (!discountPpc) {
                            Merchant merchant = pricesAndAvailability.merchant;
                            if (merchant != null && merchant.getCountry() != null) {
                                countryId = CoreApplication.instance.getPreferences().getString("pref_key_country", "us");
                                if (!(pricesAndAvailability.merchant.getStatus() == 3 && countryId.equals(pricesAndAvailability.merchant.getCountry()))) {
                                    discountPpc = DiscountUtils.hasDiscountPrice(pricesAndAvailability.prices);
                                } else {
                                    discountPpc = false;
                                }
                            } else {
                                discountPpc = false;
                            }
                        }
                    }
                }
                // The list alternates a key and its value, starting with the vintage id key; every
                // element must be Serializable, since the copy into a Serializable array below
                // throws ArrayStoreException otherwise.
                ArrayList analyticsValues = new ArrayList<>(java.util.Collections.singletonList("Vintage id"));
                analyticsValues.add(vintage.getId());
                analyticsValues.add("Vintage year");
                analyticsValues.add(vintageYear);
                analyticsValues.add("Currency");
                analyticsValues.add(currencyCode);

                // The median and price keys appear only with an availability block; inside it, a
                // missing median or price logs empty strings under the same keys.
                if (priceAvailability.availability != null) {
                    analyticsValues.add("Median type");
                    analyticsValues.add(priceAvailability.availability.median != null ? priceAvailability.availability.median.type : "");
                    analyticsValues.add("Median amount");
                    analyticsValues.add(priceAvailability.availability.median != null ? priceAvailability.availability.median.amount : "");
                    analyticsValues.add("Price id");
                    analyticsValues.add(priceAvailability.availability.price != null ? priceAvailability.availability.price.id : "");
                    analyticsValues.add("Price amount");
                    analyticsValues.add(priceAvailability.availability.price != null ? priceAvailability.availability.price.amount : "");
                    analyticsValues.add("Price type amount");
                    analyticsValues.add(priceAvailability.availability.price != null ? priceAvailability.availability.price.type : "");
                }

                analyticsValues.add("Merchants count");
                analyticsValues.add(priceAvailability.merchants_with_prices != null ? priceAvailability.merchants_with_prices.size() : "");
                analyticsValues.add("Merchants type 0 count");
                analyticsValues.add(merchantsType0Count);
                analyticsValues.add("Merchants type 1 count");
                analyticsValues.add(merchantsType1Count);
                analyticsValues.add("Merchants type 2 count");
                analyticsValues.add(merchantsType2Count);
                analyticsValues.add("Merchants type 3 count");
                analyticsValues.add(merchantsType3Count);
                analyticsValues.add("Merchants same country count");
                analyticsValues.add(countrySameCount);
                analyticsValues.add("Merchants different country count");
                analyticsValues.add(countryDifferentCount);
                analyticsValues.add("Merchants names");
                analyticsValues.add(merchantNames);
                analyticsValues.add("Merchants ids");
                analyticsValues.add(merchantIds);
                analyticsValues.add("API - Response time");
                analyticsValues.add(elapsed);
                // Discount keys are added only when true, so an event without them means no
                // discount was found.
                if (discountVc) {
                    analyticsValues.add("Discount price VC");
                    analyticsValues.add(true);
                }
                if (discountPpc) {
                    analyticsValues.add("Discount price PPC");
                    analyticsValues.add(true);
                }

                Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_RETAILERS_RESPONSE,
                        (Serializable[]) analyticsValues.toArray(new Serializable[analyticsValues.size()]));
            }
        }

        // Only the first price of the first merchant is checked. If that merchant's price list is
        // empty, onPricesReceived is not called.
        if (priceAvailability != null && priceAvailability.merchants_with_prices != null && !priceAvailability.merchants_with_prices.isEmpty()) {
            CheckoutPriceBackend checkoutPriceBackend = priceAvailability.merchants_with_prices.get(0).prices.isEmpty()
                    ? null : priceAvailability.merchants_with_prices.get(0).prices.get(0);
            if (checkoutPriceBackend != null) {
                activity.onPricesReceived();
            }
        } else if (priceAvailability != null) {
            activity.onPricesReceived();
        }
        // The adapter receives the response only when it is non-null, together with the activity's
        // price context, origin and section.
        if (priceAvailability != null) {
            activity.vintageAdapter.setAvailability(priceAvailability, activity.priceContext, activity.priceOrigin, activity.priceSection, priceId);
        }

        // Stored even when null, and applyPriceAvailability is also called with a null response.
        activity.selectedPriceId = priceId;
        activity.applyPriceAvailability(priceAvailability);
        activity.pricesLoaded = true;

        // Set data and then update the adapter that we have new information
        activity.vintageAdapter.merchantPrices = activity.mostPopularMerchantPrices;
        activity.vintageAdapter.merchantBestPrice = activity.mostPopularMerchantPrice;
        activity.vintageAdapter.merchantsWithPrices = activity.activeMerchants;
        activity.vintageAdapter.secondaryMerchants = activity.inactiveMerchants;
        activity.pricesLoaded = true;
        // This first refresh shows the merchant data; the second one below follows
        // prepareContentWidgets.
        activity.updateAdapter(activity.vintageAdapter);

        // Check for temperature control departure
        if (activity.mostPopularMerchantPrices != null && activity.mostPopularMerchantPrices.first != null) {
            // The lookup runs only when the current availability's price is of type xdo and the
            // activity's selected checkout price is that same price, compared by id.
            MerchantCheckoutPricesAndAvailability priceAvailabilityModel = activity.currentAvailability;
            if (priceAvailabilityModel != null && priceAvailabilityModel.availability != null) {
                PriceAvailabilityResponse.Price priceModel = priceAvailabilityModel.availability.price;
                if (priceModel != null && PriceAvailabilityType.xdo.equals(priceModel.type)) {
                    if (activity.selectedCheckoutPrice != null && activity.selectedCheckoutPrice.id == activity.currentAvailability.availability.price.id) {
                        // Get the temperature control departure for this merchant
                        String countryId = activity.preferences.getString("pref_key_country", "");
                        String stateId = Address.getStateCode(activity.preferences.getString("pref_key_state", null), activity.getResources());
                        // The request is asynchronous; its result goes to
                        // TemperatureDepartureCallback, so nothing here waits for it.
                        activity.apiService
                                .getTemperatureControlDeparture(activity.mostPopularMerchantPrices.first.getId(), countryId, stateId)
                                .enqueue(new TemperatureDepartureCallback(activity));
                    }
                }
            }
        }

        // Widgets are prepared before the second refresh so the adapter shows them along with the
        // prices.
        activity.prepareContentWidgets();
        activity.updateAdapter(activity.vintageAdapter);

        // Request the content widgets for the wine page and observe them.
        VintageDetailsViewModel viewModel = activity.viewModel;
        AnalyticsScreen analyticsScreen = activity.analyticsScreen;
        // The screen name sent with the widget fetch is the enum name of the activity's analytics
        // screen, or "unknown" when none is set.
        String screenName = analyticsScreen != null ? analyticsScreen.name() : "unknown";
        CampaignContract campaignContract = viewModel.campaignContract;
        // The fetch is skipped without a campaign contract, and fetchWidgets is reached by casting
        // the contract to CampaignManager, so the contract must be that class or a
        // ClassCastException is thrown.
        if (campaignContract != null) {
            WidgetCampaignCallback campaignCallback = new WidgetCampaignCallback(viewModel, "solbenor",
                    activity.mostPopularMerchantPrices, viewModel.contentWidgets);
            ((CampaignManager) campaignContract).fetchWidgets("solbenor", null, screenName, campaignCallback);
        }
        // The observer is attached even when no fetch was started, with the activity as its owner.
        viewModel.contentWidgets.observe(activity, new ActivityObserver(activity, 0));

        // Falls back to the page's vintage when the response names no vintage of its own, or to
        // the requested vintage id if activity.vintage is null here.
        long useVintageId = activity.vintage != null ? activity.vintage.getId() : vintageId;
        // For example, page vintage 10 with a response naming vintage 12 requests mixed cases for
        // 12.
        if (priceAvailability != null && priceAvailability.availability != null &&
                priceAvailability.availability.vintage != null) {
            useVintageId = priceAvailability.availability.vintage.id;
        }

        // Load the mixed cases for this wine style
        if (activity.mostPopularMerchantPrices != null && activity.mostPopularMerchantPrices.first != null && activity.mostPopularMerchantPrices.second != null
                && !activity.mostPopularMerchantPrices.second.isEmpty() && activity.vintage != null
                && activity.vintage.getLocal_wine() != null && activity.vintage.getLocal_wine().getStyle_id() != null) {

            long user_id = CoreApplication.getUserId();
            // Country and state come from SessionManager here, not from the preferences read
            // above; the result is handled asynchronously by MixedCaseCallback.
            activity
                    .apiService
                    .getUserMixedCases(user_id,
                            activity.vintage.getLocal_wine().getStyle_id(),
                            useVintageId,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            SessionManager.getCountry4(),
                            SessionManager.getStateCode())
                    .enqueue(new MixedCaseCallback(activity));
        }
    }
}
