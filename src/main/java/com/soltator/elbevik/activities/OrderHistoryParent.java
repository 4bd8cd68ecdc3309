/*
 * Provides the abstract base for order history screens. Subclasses supply the layout, loading and
 * loaded-order handling, while this class owns the offline/retry flipper, the progress overlay,
 * and the reorder and cancel flows. onCreate inflates the subclass layout and shows flipper child
 * 0 (content) or child 1 (retry) depending on network state. While started, the activity is
 * registered on the default EventBus: a ReviewMetadataHolder runs a blocking add-to-cart loop on a
 * background thread that ends in the cart screen, and a StringFlagHolder reports reorder problems.
 * Cancelling refetches the order and cancels it only while its status is still New.
 */
package com.soltator.elbevik.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ViewFlipper;

import app.vintage.ui.OrderVintageTask;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.dialogfragments.NotificationDialogFragment;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.jsonModels.PurchaseOrderCancelBody;
import com.soltator.jsonModels.Status;
import com.soltator.elbevik.R;
import com.soltator.elbevik.dialogfragments.OrderHistoryCancelOrderDialogFragment;
import com.soltator.requestbodies.PostCartBody;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.AnimationUtils;

import settings.NetworkUtils;

import app.feed.CustomTabsLauncher;
import app.feed.CartManager;

import app.callbacks.ObservableProvider;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model2.StringFlagHolder;
import app.model2.ReviewMetadataHolder;

import app.network2.SessionManager;

import app.market.handlers.CancelOrderCallback;

import app.repository.UserRepository;

import parsing.ErrorParser;

import analytics.Analytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public abstract class OrderHistoryParent extends BaseActivity implements ObservableProvider, OrderHistoryCancelOrderDialogFragment.OnCancelOrderListener {
    public static final int DEFAULT_CODE = 0;

    public ViewFlipper viewFlipper;
    /**
     * Created lazily by getObservable and unbound in onDestroy only if it was ever created.
     */
    public CustomTabsLauncher networkMonitor;
    public View progressContainer;

    public abstract int getLayoutId();

    public abstract void loadOrder();

    public abstract void onOrderLoaded(PurchaseOrder newOrder);

    public abstract void onReorderError(String sku);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must run before any findViewById, both here and in subclasses that look up their
        // own views after calling super.onCreate.
        setContentView(getLayoutId());

        progressContainer = findViewById(R.id.progressBarContainer);
        viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
        findViewById(R.id.btnRetry).setOnClickListener(v -> showContentAndReload());

        // Having an active network counts as online. Child 0 holds the content and child 1 the
        // retry view that btnRetry belongs to.
        boolean isNetworkOnline = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetwork() != null;

        if (isNetworkOnline) {
            viewFlipper.setDisplayedChild(0);
        } else {
            viewFlipper.setDisplayedChild(1);
        }

        // Only the switch to offline is handled. Coming back online leaves the retry view up until
        // the user taps retry.
        lifecycleHelper.observe(this, isOnline -> {
            if (!isOnline) {
                viewFlipper.setDisplayedChild(1);
            }
        });
    }

    @Override
    public void onDestroy() {
        if(networkMonitor != null) {
            networkMonitor.unbindService();
        }
        super.onDestroy();
    }

    @Override
    public CustomTabsLauncher getObservable() {
        if(networkMonitor == null) {
            networkMonitor = new CustomTabsLauncher(this);
        }
        return networkMonitor;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(ReviewMetadataHolder data) {
        if (!NetworkUtils.isOnline()) {
            runOnUiThread(() -> AnimationUtils.hideView(progressContainer));
            restartApp(this);
            return;
        }
        // Country falls back to "us". A missing state preference passes null into
        // Address.getStateCode.
        String countryCode = CoreApplication.instance.getPreferences().getString("pref_key_country", "us");
        String stateCode = Address.getStateCode(CoreApplication.instance.getPreferences().getString("pref_key_state", null), getResources());
        String accessToken = UserRepository.getCurrentUserZip();
        // The value -1 means no entry was added. For example, with three entries where the first
        // two fail with not_enough_inventory and the third succeeds, cartId takes the third cart's
        // id and the cart screen opens; if all three lack inventory, it stays -1 and the failure
        // dialog shows.
        long cartId = -1;
        for(ReviewMetadataHolder.Entry entry: data.entries) {
            PostCartBody postCartBody = new PostCartBody(entry.wineId, entry.colorName, entry.id, entry.count);
            try {
                Call<CartBackend> call = SessionManager.getInstance().getApi().addItemToCart(postCartBody, countryCode, stateCode, accessToken, "Order History");
                Response<CartBackend> response = call.execute();
                CartBackend cart = response.body();
                if (response.isSuccessful() && cart != null) {
                    CartManager.updateCart(cart);
                    // Each success overwrites cartId, so the last successful response decides
                    // which cart is opened.
                    cartId = cart.id;
                    CoreApplication.instance.trackAddToCart(postCartBody.seen_vintage_id, postCartBody.bottle_count, postCartBody.price_id);
                } else {
                    boolean quantityError = false;
                    if(response.errorBody() != null) {
                        ErrorResponse errResponse = ErrorParser.parseError(response);
                        // Only the error code not_enough_inventory lets the loop continue. A
                        // missing or unparseable error body, or any other code, aborts the
                        // reorder.
                        if(errResponse != null && errResponse.getError() != null && "not_enough_inventory".equals(errResponse.getError().getCode())) {
                            quantityError = true;
                        }
                    }
                    // Items without enough inventory are skipped; any other error aborts the reorder
                    if(!quantityError) {
                        runOnUiThread(this::showReorderFailure);
                        return;
                    }
                }
            } catch (IOException e) {
                // An I/O failure on any entry stops the loop at once; entries already added before
                // it stay in the cart.
                Log.e(OrderHistoryParent.class.getSimpleName(), e.getMessage());
                runOnUiThread(this::showReorderFailure);
                return;
            }
        }
        if (cartId != -1) {
            // The available count is the number of entries sent, and the unavailable count is the
            // number of ids in data.wineIds. Entries skipped for lack of inventory are not
            // subtracted.
            Analytics.getInstance().track(Analytics.AnalyticsEvent.ORDER_HISTORY_REORDER_DONE,
                    "Number of wines available", data.entries.size(), "Number of wines not available", data.wineIds.size());
            Intent intent = new Intent(this, ShoppingCartActivity.class);
            intent.putExtra("ARG_SHOPPING_CART_ID", cartId);
            if (!data.wineIds.isEmpty()) {
                intent.putExtra("unavailable_vintages", data.wineIds);
            }
            startActivity(intent);
            runOnUiThread(() -> AnimationUtils.hideView(progressContainer));
        } else {
            runOnUiThread(this::showReorderFailure);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringFlagHolder event) {
        // When enabled is true, the label goes to the subclass's onReorderError. When it is false,
        // the shared no-inventory dialog is shown.
        if (event.enabled) {
            onReorderError(event.label);
        } else {
            AnimationUtils.hideView(progressContainer);
            NotificationDialogFragment.newInstance(getString(R.string.not_available), getString(R.string.purchase_order_reorder_no_inventory), 0).show(getSupportFragmentManager(), "NotNew");
        }
    }

    public final void showReorderFailure() {
        AnimationUtils.hideView(progressContainer);
        NotificationDialogFragment.newInstance(getString(R.string.oops_error), getString(R.string.order_history_reorder_failed), 0).show(getSupportFragmentManager(), "ReorderFail");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow behaves exactly like Back rather than navigating to a declared parent
            // screen.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events posted while the screen
        // is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCancelOrder(final String purchaseId) {
        if (NetworkUtils.isOnline()) {
            AnimationUtils.showView(progressContainer);
            // The order is fetched again before cancelling so the decision uses its current status
            // rather than the one on screen.
            Call<PurchaseOrder> call = SessionManager.getInstance().getApi().getPurchaseOrder(purchaseId);
            call.enqueue(new Callback<PurchaseOrder>() {
                @Override
                public void onResponse(Call<PurchaseOrder> call, Response<PurchaseOrder> response) {
                    PurchaseOrder order = response.body();
                    if (response.isSuccessful() && order != null) {
                        new Thread(new OrderVintageTask(order, null)).start();
                        if (order.status == Status.New) {
                            // The progress overlay stays visible while the cancel request is in
                            // flight.
                            cancelOrder(order);
                        } else {
                            AnimationUtils.hideView(progressContainer);
                            NotificationDialogFragment.newInstance(getString(R.string.oops_error), getString(R.string.purchase_order_not_new), 0).show(getSupportFragmentManager(), "NotNew");
                            // The refreshed order goes to onOrderLoaded so the subclass redraws it
                            // with its new status.
                            onOrderLoaded(order);
                        }
                    } else {
                        showCancelFailure(OrderHistoryParent.this);
                    }
                }

                @Override
                public void onFailure(Call<PurchaseOrder> call, Throwable t) {
                    showCancelFailure(OrderHistoryParent.this);
                }
            });
        } else {
            // When offline, the cancel request is abandoned and the whole app is restarted.
            restartApp(this);
        }
    }

    public static void showCancelFailure(OrderHistoryParent service) {
        // The activity is passed explicitly, so this can be called with any OrderHistoryParent
        // instance. It hides the overlay before showing the failure dialog.
        AnimationUtils.hideView(service.progressContainer);
        NotificationDialogFragment.newInstance(service.getString(R.string.oops_error), service.getString(R.string.order_cancelled_failed), 0).show(service.getSupportFragmentManager(), "CancelFail");
    }

    private void cancelOrder(PurchaseOrder purchaseOrder) {
        PurchaseOrderCancelBody newStatus = new PurchaseOrderCancelBody();
        newStatus.status = Status.Cancelled;
        newStatus.cancellation_type_id = 7;
        // The request uses the order fetched moments earlier, including its tokens.Cancelled
        // value, and asks for the Cancelled status.
        Call<PurchaseOrder> call = SessionManager.getInstance().getApi().updatePurchaseOrder(purchaseOrder.id, purchaseOrder.tokens.Cancelled, newStatus);
        call.enqueue(new CancelOrderCallback(this, purchaseOrder));
    }

    /**
     * Reloads only when the retry view (child 1) is showing, so repeated taps while content is
     * visible do nothing; while still offline the retry view stays.
     */
    public final synchronized void showContentAndReload() {
        // Synchronized on the activity, so overlapping calls run one at a time.
        boolean showRetryButton = viewFlipper.getDisplayedChild() == 1;
        if (showRetryButton && NetworkUtils.isOnline()) {
            viewFlipper.setDisplayedChild(0);
            loadOrder();
        }
    }

    /** Starts the app again from its launcher screen, closing this task. */
    public static void restartApp(Activity activity) {
        // The launch intent can be null. In that case nothing is started, but the activity still
        // finishes.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
