/*
 * Runs one of several background actions, picked by the integer kind, and casts its three untyped
 * arguments to fit that kind. Kind 2 reloads merchant rows for given ids and merges them into a
 * filter view model's selection under its lock. Kind 3 checks that the event's survey trigger
 * segment is enabled, and only then starts a one-shot read of the segments config. Kind 4 fills a
 * referral screen, and kind 5 fetches an address format, fills it from the checkout state, then
 * either prepares a card payment or updates shipping. Kind 6 and the default kind load winery
 * vintages or checkout prices into a details view model, and each releases its load latch; kinds 0
 * and 1 return at once.
 */
package com.soltator.tasks;

import org.greenrobot.greendao.query.WhereCondition;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Response;

import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.widget.TextView;

import com.stripe.android.model.PaymentMethodCreateParams;
import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.databasemanager.vivinomodels.MerchantDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.fragments.FilterMerchantFragment;
import com.soltator.fragments.FilterMerchantViewModel;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.Referral;
import com.soltator.jsonModels.IxdaTixPayment;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.Prefill;
import com.soltator.jsonModels.address.PrefillBase;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.ReferralCodeActivity;
import com.soltator.elbevik.activities.ReferralCodeActivity.ReferralCallback;
import com.soltator.elbevik.activities.IxdaTixManagementActivity;
import com.soltator.models.CensusSegment;
import com.soltator.models.CensusTriggerConfig;
import com.soltator.viewModels.VintageDetailsViewModel;

import app.click.MerchantIdPredicate;
import app.feed.AppConfigManager;
import app.feed.CensusSurveyManager;
import app.feed.SearchPresenter;
import app.feed.ThreadedTaskHandler;
import app.explore.TrackingEvent;
import app.jobs.CheckoutPriceJob;
import app.jobs.WineryBestRatedJob;
import app.model.CheckoutState;
import app.model2.VintageBatch;
import app.network2.SessionManager;
import app.perf.PerfLogger;
import com.google.firebase.database.DataSnapshot;

/* holders.FilterFragmentHolder (kind 2 listener branch) exists nowhere:
import holders.FilterFragmentHolder;
*/



import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;



import handlers.ActivityResultHandler;

import soltator.database.DatabaseHelper;

public final class DispatchTask implements Runnable {
    // Selects which action run() performs.
    public final int type;
    /**
     * First argument, by kind: the filter view model, search presenter, referral callback,
     * subscription activity, or details view model.
     */
    public final Object value;
    /**
     * Second argument, by kind: the merchant ids, config snapshot, optional email, intent,
     * vintage, or Resources.
     */
    public final Object value2;
    /**
     * Third argument, by kind: the merchant listener, tracking event, referral, checkout state, or
     * wine.
     */
    public final Object value3;

    /**
     * Stores the arguments unchecked; a wrong type for the chosen kind surfaces only as a
     * ClassCastException when run() casts it.
     */
    public DispatchTask(Object value, Object value2, Object value3, int type) {
        this.type = type;
        this.value = value;
        this.value2 = value2;
        this.value3 = value3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each branch casts value, value2 and value3 for its own kind and ends with a return, so
        // no case falls through into the next.
        switch (this.type) {
            case 0:
                // R8 merged Firebase Performance internal code here (the gauge manager logs gauge metadata); no app code creates this kind: the library runs its own.
                /*
                // Forwards the three arguments unchanged to the static helper on GaugeManager.
                GaugeManager.c((GaugeManager) this.value, (String) this.value2, (ResponseCallback) this.value3);
                return;
                */
                return;
            case 1:
                // R8 merged Firebase Performance internal code here (a gauge config entry is sent); no app code creates this kind: the library runs its own.
                /*
                ViewModelHelper viewModelHelper = (ViewModelHelper) this.value;
                ConfigEntry configEntry = (ConfigEntry) this.value2;
                ResponseCallback callback = (ResponseCallback) this.value3;
                PerfLogger perfLogger = ViewModelHelper.LOGGER;
                Objects.requireNonNull(viewModelHelper);
                ConfigMessage.Builder newBuilder = ConfigMessage.newBuilder();
                // The builder is made mutable before the entry is set on its message, and only
                // then is it handed to send().
                newBuilder.ensureMutable();
                ConfigMessage.setConfigEntry(newBuilder.message, configEntry);
                viewModelHelper.send(newBuilder, callback);
                return;
                */
                return;
            case 2:
                // Kind 2: value is the filter view model, value2 is the merchant ids to load and
                // value3 is an optional listener.
                FilterMerchantViewModel filterMerchantViewModel = (FilterMerchantViewModel) this.value;
                List merchantIds = (List) this.value2;
                FilterMerchantViewModel.MerchantListener merchantListener = (FilterMerchantViewModel.MerchantListener) this.value3;
                Objects.requireNonNull(filterMerchantViewModel);
                // A null or empty id list skips the query and leaves the selection unchanged.
                if (merchantIds != null && !merchantIds.isEmpty()) {
                    QueryBuilder queryBuilder = DatabaseHelper.getMerchantDao2().queryBuilder();
                    // Loads the Merchant rows whose ids are in the list; an id with no row simply
                    // does not appear in the result.
                    queryBuilder.where(MerchantDao.Properties.Id.in(merchantIds));
                    List<Merchant> merchants = queryBuilder.list();
                    // Holds the view model's monitor while the selected set, the id set and the
                    // posted map change, so other code that synchronizes on it sees them change
                    // together.
                    synchronized (filterMerchantViewModel) {
                        // Collects the selected merchants that MerchantIdPredicate accepts against
                        // the loaded list and removes them, then adds the loaded merchants.
                        Set<Merchant> staleMerchants = (Set<Merchant>) filterMerchantViewModel.selectedMerchants.stream().filter(new MerchantIdPredicate(merchants, 0)).collect(Collectors.toSet());
                        filterMerchantViewModel.selectedMerchants.removeAll(staleMerchants);
                        filterMerchantViewModel.selectedMerchants.addAll(merchants);
                        // Adds the ids of the loaded merchants to the id set.
                        filterMerchantViewModel.selectedMerchantIds.addAll(merchants.stream().map(Merchant::getId).collect(Collectors.toSet()));
                        // Posts a map from merchant id to merchant covering the whole selection.
                        // Collectors.toMap throws IllegalStateException if two selected merchants
                        // share an id.
                        filterMerchantViewModel.merchantsLiveData.postValue(filterMerchantViewModel.selectedMerchants.stream().collect(Collectors.toMap(Merchant::getId, Function.identity())));
                    }
                    if (merchantListener != null) {
                        // The only app creator (FilterMerchantFragment) passes no listener and the class named below exists nowhere: the lines stay as they were.
                        /*
                        // The listener is assumed to be a FilterFragmentHolder wrapping a
                        // FilterMerchantFragment. Any other implementation fails on this cast.
                        FilterFragmentHolder filterFragmentHolder = (FilterFragmentHolder) merchantListener;
                        FilterMerchantFragment filterMerchantFragment = (FilterMerchantFragment) filterFragmentHolder.fragment;
                        FilterMerchantViewModel merchantViewModel = filterMerchantFragment.merchantViewModel;
                        List<String> pageIds = filterMerchantFragment.getPageIds(filterMerchantFragment.selectedFacet, 0);
                        // Queues a follow-up job for the page ids of the selected facet on the
                        // fragment's own view model executor.
                        merchantViewModel.executor.execute(new DispatchAction(merchantViewModel, pageIds, 5));
                        */
                    }
                    return;
                }
                return;
            case 3:
                // Kind 3: value is the search presenter that holds the census survey manager,
                // value2 is a config snapshot and value3 is the tracking event.
                SearchPresenter searchPresenter = (SearchPresenter) this.value;
                DataSnapshot record = (DataSnapshot) this.value2;
                TrackingEvent trackingEvent = (TrackingEvent) this.value3;
                CensusSurveyManager censusSurveyManager = searchPresenter.repository;
                // Parses the snapshot as a trigger config; a null result ends the task before any
                // further read.
                CensusTriggerConfig config = AppConfigManager.getInstance().fromRecord(record, CensusTriggerConfig.class);
                // This runs before the config check, so a presenter with no repository throws
                // NullPointerException first.
                Objects.requireNonNull(censusSurveyManager);
                if (config == null) {
                    return;
                }
                // Branches on the event's enum ordinal, so value3 must not be null. Ordinals 1 to
                // 6 are gated by the club and buying segments, and any other ordinal, including 0,
                // is gated by app_launch.
                switch (trackingEvent.ordinal()) {
                    case 1:
                        CensusSegment clubAbandoned = config.club_abandoned;
                        if (clubAbandoned == null || !clubAbandoned.enabled) {
                            return;
                        }
                        break;
                    case 2:
                        CensusSegment clubPreviewAbandoned = config.club_preview_abandoned;
                        if (clubPreviewAbandoned == null || !clubPreviewAbandoned.enabled) {
                            return;
                        }
                        break;
                    case 3:
                        CensusSegment clubSubscribed = config.club_subscribed;
                        if (clubSubscribed == null || !clubSubscribed.enabled) {
                            return;
                        }
                        break;
                    case 4:
                        CensusSegment clubPreviewSubscribed = config.club_preview_subscribed;
                        if (clubPreviewSubscribed == null || !clubPreviewSubscribed.enabled) {
                            return;
                        }
                        break;
                    case 5:
                        CensusSegment buyingOptionsViewers = config.all_buying_options_viewers;
                        if (buyingOptionsViewers == null || !buyingOptionsViewers.enabled) {
                            return;
                        }
                        break;
                    case 6:
                        CensusSegment buyButtonViewers = config.wine_page_with_buy_button_viewers;
                        if (buyButtonViewers == null || !buyButtonViewers.enabled) {
                            return;
                        }
                        break;
                    // Any ordinal outside 1 to 6 needs the app_launch segment to be present and
                    // enabled.
                    default:
                        CensusSegment appLaunch = config.app_launch;
                        if (appLaunch == null || !appLaunch.enabled) {
                            return;
                        }
                        break;
                }
                // Reached only when the event's trigger segment exists and is enabled. It then
                // reads the segments config once, with a listener built from the manager and the
                // event.
                AppConfigManager.getInstance().getDatabaseReference("in_app_survey_config/v2/segments").addListenerForSingleValueEvent(new ThreadedTaskHandler(censusSurveyManager, trackingEvent));
                return;
            case 4:
                // Kind 4, built by the typed constructor: value is the referral callback, value2
                // is an optional email and value3 is the referral.
                ReferralCallback referralCallback = (ReferralCallback) this.value;
                Referral referral = (Referral) this.value3;
                String email = (String) this.value2;
                ReferralCodeActivity referralCodeActivity = referralCallback.activity;
                referralCodeActivity.referral = referral;
                // The activity keeps the referral object, and its link input shows the referral's
                // claim link.
                referralCodeActivity.referralLinkInput.getEditText().setText(referral.claim_link);
                ReferralCodeActivity referralCodeActivity2 = referralCallback.activity;
                TextView couponEmailView = referralCodeActivity2.couponEmailView;
                int messageId = R.string.refer_a_friend_banner_coupon_email;
                // A null email falls back to the session's stored email before it is formatted
                // into the coupon text.
                if (email == null) {
                    email = SessionManager.getEmail();
                }
                couponEmailView.setText(referralCodeActivity2.getString(messageId, email));
                // The email entry is hidden last, after both views have been set.
                referralCallback.activity.hideEmailEntry();
                return;
            case 5:
                // Kind 5: value is the subscription management activity, value2 is the intent
                // carrying the order and card, and value3 is the checkout state, which may be
                // null.
                IxdaTixManagementActivity ixdaTixManagementActivity = (IxdaTixManagementActivity) this.value;
                Intent intent = (Intent) this.value2;
                CheckoutState checkoutState = (CheckoutState) this.value3;
                Objects.requireNonNull(ixdaTixManagementActivity);
                // Stores the serialized purchase order from the intent on the activity before any
                // network call is made.
                ixdaTixManagementActivity.purchaseOrder = (PurchaseOrderBody) intent.getSerializableExtra("PURCHASE_ORDER");
                // The card is optional, and whether it is present decides between the payment path
                // and the shipping update below.
                PaymentMethodCreateParams.Card card = (PaymentMethodCreateParams.Card) intent.getParcelableExtra("card");
                try {
                    // A synchronous Retrofit call for the session country's address format. It
                    // blocks, so this kind must run off the main thread, and an IOException is
                    // logged and ends the task.
                    Response<AddressFormat> formatResponse = ixdaTixManagementActivity.apiService.getAddressFormat(SessionManager.getCountry4()).execute();
                    // A response that is not successful ends the task silently, with no payment
                    // and no shipping update.
                    if (formatResponse.isSuccessful()) {
                        AddressFormat addressFormat = formatResponse.body();
                        // When there is a checkout state, any missing prefill, billing or shipping
                        // block is created first, so the assignments below never meet a null
                        // block.
                        if (checkoutState != null) {
                            if (addressFormat.prefill == null) {
                                addressFormat.prefill = new Prefill();
                            }
                            if (addressFormat.prefill.billing == null) {
                                addressFormat.prefill.billing = new PrefillBase();
                            }
                            if (addressFormat.prefill.shipping == null) {
                                addressFormat.prefill.shipping = new PrefillBase();
                            }
                            // The extras go to the billing address and the params to the shipping
                            // address, each only when the map is non-empty, so an empty map keeps
                            // any address the server prefilled.
                            HashMap<String, String> extras = checkoutState.extras;
                            if (extras != null && !extras.isEmpty()) {
                                addressFormat.prefill.billing.address = checkoutState.extras;
                            }
                            PrefillBase prefillBase = addressFormat.prefill.billing;
                            if (prefillBase != null) {
                                // The billing customer is always overwritten from the checkout
                                // state, even when that customer is null.
                                prefillBase.customer = checkoutState.customer;
                            }
                            HashMap<String, String> params = checkoutState.params;
                            if (params != null && !params.isEmpty()) {
                                addressFormat.prefill.shipping.address = checkoutState.params;
                            }
                        }
                        if (card != null) {
                            // Builds Stripe card params whose billing details come from the filled
                            // format and the checkout state, which is still null here if value3
                            // was null.
                            PaymentMethodCreateParams paymentParams = PaymentMethodCreateParams.create(card, ixdaTixManagementActivity.paymentManager.buildBillingDetails(addressFormat, checkoutState));
                            // A second blocking call, this time for the wine club payments list.
                            Response<List<IxdaTixPayment>> paymentsResponse = ixdaTixManagementActivity.apiService.getWineClubsPayments().execute();
                            // A failed response ends the task the same way an empty list does: the
                            // card params are never used.
                            if (paymentsResponse.isSuccessful() && !paymentsResponse.body().isEmpty()) {
                                // Takes the first payment entry. An empty list ends the task
                                // without applying the card.
                                ixdaTixManagementActivity.ixdaTixPayment = paymentsResponse.body().get(0);
                                // The payment is stored before action 9 is queued on the UI thread
                                // with the card params.
                                ixdaTixManagementActivity.runOnUiThread(new ActivityResultHandler(ixdaTixManagementActivity, paymentParams, 9));
                                return;
                            }
                            return;
                        }
                        // Without a card, only the shipping address is updated from the checkout
                        // state; the fetched format is not passed on.
                        ixdaTixManagementActivity.updateShippingAddress(checkoutState);
                        return;
                    }
                    return;
                } catch (IOException e) {
                    Log.e("IxdaTixSubscriptionManagementActivity", "IOException", e);
                    return;
                }
            case 6:
                // Kind 6: builds a best-rated job from the vintage id and the wine's winery id
                // with the flag set to true, and loads that winery's vintages inline.
                VintageDetailsViewModel vintageDetailsViewModel = (VintageDetailsViewModel) this.value;
                Vintage vintage = (Vintage) this.value2;
                Wine wine = (Wine) this.value3;
                Objects.requireNonNull(vintageDetailsViewModel);
                long id = vintage.getId();
                long winery_id = wine.getWinery_id();
                try {
                    VintageBatch batch = new WineryBestRatedJob(id, winery_id, true).loadWineryVintages();
                    // A null batch posts nothing, so observers keep their previous value.
                    if (batch != null) {
                        vintageDetailsViewModel.batchLiveData.postValue(batch);
                    }
                } catch (Throwable throwable) {
                    Log.e("VintageDetailsViewModel", "Throwable", throwable);
                }
                // Counted down after both success and a caught error, so each run of this kind
                // releases loadLatch exactly once.
                vintageDetailsViewModel.loadLatch.countDown();
                return;
            default:
                // Default kind: value is the details view model, value2 the Resources handed to
                // the price fetch, and value3 the wine whose id selects the checkout prices.
                VintageDetailsViewModel priceViewModel = (VintageDetailsViewModel) this.value;
                Resources resources = (Resources) this.value2;
                Wine pricedWine = (Wine) this.value3;
                Objects.requireNonNull(priceViewModel);
                long wineId = pricedWine.getId();
                // The fetched prices are posted as returned; an error is logged, and then only the
                // latch is released.
                try {
                    priceViewModel.priceLiveData.postValue(CheckoutPriceJob.fetchCheckoutPrices(resources, wineId));
                } catch (Throwable throwable) {
                    Log.e("VintageDetailsViewModel", "Throwable", throwable);
                }
                priceViewModel.loadLatch.countDown();
                return;
        }
    }

    /**
     * Typed constructor for kind 4. It takes the referral before the email but stores the email in
     * value2 and the referral in value3, which matches the casts in run().
     */
    public DispatchTask(ReferralCallback referralCallback, Referral referral, String email) {
        this.type = 4;
        this.value = referralCallback;
        this.value3 = referral;
        this.value2 = email;
    }
}
