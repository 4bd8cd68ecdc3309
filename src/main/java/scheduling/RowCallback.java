package scheduling;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.soltator.activities.ExploreResultsActivity;
import com.soltator.activities.InfoActivity;
import com.soltator.checkout.activities.DeliveryIntermediateActivity;
import com.soltator.checkout.activities.OrderSummaryBaseActivity;
import com.soltator.checkout.activities.OrderSummaryActivity;
import com.soltator.models.VoucherCode;
import com.soltator.checkout.activities.IxdaTixOrderSummaryActivity;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.usercorrections.fragments.SearchVintageResultsFragment;
import com.soltator.viewModels.EditorialArticleViewModel;
import com.soltator.views.ClickSpan;

import app.click.ProfileHeaderAdapter;

import app.feed.DelayedDispatcher;
import feed.FeedListener;
import app.feed.OcrHelper;
import app.feed.ShipToController;

import app.users.FeaturedUsersDataSource;
import app.users.LoadState;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;

import app.network2.SessionManager;
import app.injection.ApiConfig;
import okhttp3.HttpUrl;
import okhttp3.Request;
// import dispatch.TaskDispatcher;
// import dispatch.TaskConfig;
import app.fragment.error.WarningPoster;
import app.locationpicker.LocationPickerMapFragment;
import ocr.OcrResult;
// import paging.Page;
// import paging.Pager;
import entries.Entry;
import analytics.EventLogger;
import app.checkout2.GooglePayHelper;
import app.checkout2.LegalTermsUtils;
import app.ui.binder.SwitchAdapter;
import adapters.ExploreResultsAdapter;
import app.tallelia.FriendViewHolder;
import app.vintage.ui.MerchandisingManager;
// import callbacks.Callbacks;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import soltator.web.app.R;

/**
 * One object serving many callback interfaces. Each method casts target to the type that use
 * needs, so a RowCallback must be built with a target of that type, or the cast throws
 * ClassCastException.
 */
public final class RowCallback implements OnSuccessListener,
        ClickSpan.OnClickListener,
        SwitchAdapter.CheckedListener, FeedListener.Listener, LegalTermsUtils.LegalCheckCallback,
        FriendViewHolder.FollowChangeListener, ShipToController.ShipToListener,
        DelayedDispatcher.StringCallback,
        MerchandisingManager.CampaignCallback {

    // Selects the body to run in methods shared by several callback uses.
    public final int kind;

    public final Object target;


    public RowCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onFollowChanged() {
        ProfileHeaderAdapter target = (ProfileHeaderAdapter) this.target;
        target.notifyDataSetChanged();
    }

    @Override
    public void deliver(String text) {
        // Kind 14 runs the explore search. Every other kind goes to the vintage search fragment.
        switch (kind) {
            case 14: {
                ExploreResultsAdapter target = (ExploreResultsAdapter) this.target;
                String query = text.trim();
                final ExploreResultsActivity activity = (ExploreResultsActivity) target.activityCallbacks;
                // The query is trimmed, and blank input becomes null. For example, "  merlot "
                // gives "merlot" and "   " gives null. A null text throws at trim.
                activity.searchText = !TextUtils.isEmpty(query) && query.trim().length() > 0 ? query.trim() : null;
                activity.runOnUiThread(() -> activity.reloadResults(true));
                target.searchHistory.clear();
                break;
            }
            default: {
                SearchVintageResultsFragment target = (SearchVintageResultsFragment) this.target;
                // The query is stored before the load so that the load uses it.
                target.query = text;
                target.loadNextPage(0L);
                break;
            }
        }
    }

    /**
     * Begins a transaction on the target database and always returns null. The caller must end the
     * transaction.
     */
    public Object openTransaction() {
        SQLiteDatabase database = (SQLiteDatabase) target;
        database.beginTransaction();
        return null;
    }

    @Override
    public Request buildAutocompleteRequest() {
        String path = (String) target;
        HttpUrl.Builder urlBuilder =
            HttpUrl.get((ApiConfig.getBaseUrl() + "/ws/address_formats/" + path + "/autocomplete")
                .replaceFirst("^ws", "http")).newBuilder();
        Request request = new Request.Builder()
                .url(urlBuilder.build().toString().replaceFirst("^http", "ws"))
                .header("Authorization", "Bearer " + SessionManager.currentOAuth.getAccessToken())
                .build();
        return request;
    }

    // R8 merged datatransport and paging internal code here (the uploader's entry dispatch, a pager's page request result); no app code uses it: the library runs its own.
    /*
    @Override
    public Object dispatchAllEntries() {
        SyncComponents target = (SyncComponents) this.target;
        Iterable<Entry> entries = target.store.allEntries();
        // Every entry is passed to the dispatcher with the same position value, 1.
        for (Entry e: entries) {
            ItemListener itemListener = target.dispatcher;
            itemListener.onEntryAction(e, 1);
        }
        return null;
    }

    @Override
    public void onUsersLoaded(List users, Long timestamp) {
        Pager.Request target = (Pager.Request) this.target;
        // A cancelled request leaves the pager untouched and delivers no result.
        if (target.listener.isCancelled()) {
            return;
        }

        Pager parentPager = target.pager;
        // Both fields are written under pager.lock, so other code holding the lock sees them
        // change together. A null nextKey leaves no key for a following page.
        synchronized (parentPager.lock) {
            parentPager.nextKey = null;
            parentPager.timestamp = timestamp;
        }
        target.listener.onResult(new Page<>(users, 0, 0, 0));
    }
    */

    @Override
    public void onCampaignReady(MerchandizingCampaign campaign) {
        EditorialArticleViewModel target = (EditorialArticleViewModel) this.target;
        // The success state is posted before the campaign, and the timer is cancelled only after
        // both.
        target.campaignLoadState.postValue(LoadState.SUCCESSFUL);
        target.campaignState.postValue(campaign);
        target.cancelTimer();
    }

    @Override
    public void onClick(View view) {
        // Kind 7 is the order summary's voucher reminder: its call to action applies the voucher.
        if (kind == 7) {
            OrderSummaryActivity summaryActivity = (OrderSummaryActivity) this.target;
            VoucherCode voucher = summaryActivity.paymentDisposable.appliedVoucher();
            if (voucher != null) {
                summaryActivity.summaryLayout.applyPromoCode(voucher.voucherCode, true);
            }
            return;
        }
        final InfoActivity activity = (InfoActivity) this.target;
        Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL,
            new String[]{ activity.getString(R.string.feedback_email_address) });
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_email_subject));
        // Formatted with no arguments, so the string may hold no format specifiers other than %%
        // or %n.
        final String s = String.format(activity.getString(R.string.email_pattern_nine));
        Intent chooser = Intent.createChooser(emailIntent, s);
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(chooser);
    }

    // R8 merged TaskDispatcher internal code here (a failed task reported to its callback); no app code uses it: the library runs its own.
    /*
    @Override
    public void onFailure(Exception exception) {
        TaskDispatcher.Builder target = (TaskDispatcher.Builder)this.target;
        String message = exception.getMessage();
        // The target must be both a TaskDispatcher.Builder and a TaskConfig. The message may be
        // null when the exception has none.
        TaskConfig config = (TaskConfig) target;
        ScheduledExecutorService executor = config.executor;
        Callbacks.Callback callback = config.callback;
        executor.execute(new WarningPoster(callback, message, 2));
    }
    */

    @Override
    public void onSuccess(Object result) {
        switch (kind) {
            case 10: {
                LocationPickerMapFragment target = (LocationPickerMapFragment) this.target;
                Location location = (Location) result;
                // A null location leaves the camera where it is.
                if (location != null) {
                    com.soltator.restmanager.vivinomodels.Location myLocation =
                        new com.soltator.restmanager.vivinomodels.Location(location.getLatitude(), location.getLongitude());
                    target.moveCamera(myLocation, 14);
                }
                break;
            }
            default:
                OcrHelper.OcrCallback target = (OcrHelper.OcrCallback) this.target;
                OcrResult ocrResult = (OcrResult) result;
                target.onSuccess(ocrResult.text);
                break;
        }
    }

    // R8 merged gms tasks and FirebaseMessaging internal code here (a completed task continuation, the registration token reply); no app code uses it: the library runs its own.
    /*
    @Override
    public Task then(Object result) {
        // Ignores the result and returns a task already completed with target.
        Object target = this.target;
        return Tasks.forResult(target);
    }

    @Override
    public Object then(Task task) throws IOException {
        // getResult rethrows an IOException from the task. A missing bundle maps to
        // SERVICE_NOT_AVAILABLE.
        Bundle data = (Bundle) ((Task<?>) task).getResult(IOException.class);
        if (data == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        final String token = data.getString("registration_id");
        if (token != null) {
            return token;
        }
        // A non-null "unregistered" value is returned as the result, the same way a token is.
        // Otherwise "RST" maps to INSTANCE_ID_RESET, any other error text is thrown as is, and no
        // error at all is logged and then thrown as SERVICE_NOT_AVAILABLE.
        String error = data.getString("unregistered");
        if (error == null) {
            error = data.getString("error");
            if ("RST".equals(error)) {
                throw new IOException("INSTANCE_ID_RESET");
            }
            if (error != null) {
                throw new IOException(error);
            } else {
                Log.w("FirebaseMessaging", "Unexpected response: " + data, new Throwable());
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
        }
        return error;
    }
    */

    @Override
    public void onSuccess() {
        // Kind 8 starts Google Pay. Every other kind opens the wine club delivery step.
        switch (kind) {
            case 8: {
                OrderSummaryBaseActivity target = (OrderSummaryBaseActivity) this.target;
                try {
                    CartBackend cart = target.getCartBackend();
                    String key = target.getString(com.soltator.checkout.R.string.STRIPE_PUBLISHABLE_KEY);
                    GooglePayHelper.launchGooglePay(target, GooglePayHelper
                        .buildPaymentDataRequest(cart.total_amount, cart.currency, cart.merchant.getName(), key));
                } catch (JSONException e) {
                    // A JSON failure is only logged, and the payment sheet is not shown.
                    Log.e("OrderSummaryBaseActivity", "JSONException", e);
                }
                break;
            }
            default:
                IxdaTixOrderSummaryActivity target = (IxdaTixOrderSummaryActivity) this.target;
                // The payment method is set on addressData before addressData is put in the
                // intent, so the next screen receives it.
                target.addressData.shippingOption = target.paymentMethodsAdapter.getSelectedPaymentMethod();
                android.content.Intent intent = new android.content.Intent(target, DeliveryIntermediateActivity.class);
                intent.putExtra("countryCode", SessionManager.getCountryCode());
                intent.putExtra("CurrencyCode", target.getCurrencyCode3());
                intent.putExtra("wine_club_id", target.ixdaTix.id);
                intent.putExtra("ARG_ADDRESS_INTENT_DATA", target.addressData);
                intent.putExtra("ARG_LAUNCHED_FROM", "Review order");
                target.startActivityForResult(intent, 1003);
                break;
        }
    }
}
