/*
 * Shows a single purchase order in full. The order id comes from the launching intent, and
 * loadOrder fetches the order asynchronously. On success it binds the summary into the app bar,
 * builds the item adapter from the order's fields, and swaps the progress overlay for the content.
 * The base class has already inflated the layout and set up retry handling by the time this
 * onCreate continues. Events carrying this order's id redraw the summary, and onOrderLoaded stores
 * a newer order and returns it as the activity result.
 */
package com.soltator.elbevik.activities;

import app.explore.DisplayMode;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import app.vintage.ui.OrderHistoryHelper;
import app.vintage.ui.OrderVintageTask;

import org.greenrobot.eventbus.Subscribe;

import com.soltator.dialogfragments.NotificationDialogFragment;
import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.elbevik.R;
import com.soltator.views.AnimationUtils;
import com.soltator.views.ViewUtils;

import settings.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model2.MutableText;

import app.network2.SessionManager;

import org.greenrobot.eventbus.ThreadMode;

import adapters.OrderHistoryAdapter2;

import analytics.Analytics;

public class OrderHistoryDetailsActivity extends OrderHistoryParent {
    public ActionBar actionBar;
    public PurchaseOrder purchaseOrder;
    public String purchaseId;
    public OrderHistoryAdapter2 itemsAdapter;
    public RecyclerView itemsRecyclerView;
    public View detailsContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        purchaseId = intent.getStringExtra("purchase_id");
        // Finishing does not return from onCreate, so the view lookups, action bar setup and
        // loadOrder below still run.
        if (purchaseId == null) {
            supportFinishAfterTransition();
        }

        // These lookups work only because super.onCreate has already called setContentView with
        // getLayoutId's layout.
        detailsContainer = findViewById(R.id.order_history_details_container);
        itemsRecyclerView = (RecyclerView) findViewById(R.id.order_history_items_recycler_view);
        itemsRecyclerView.setNestedScrollingEnabled(true);

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.order_history_details));
        }
        ViewUtils.setActionBarTypeface(this);

        loadOrder();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MutableText event) {
        // itemsAdapter stays null until the first successful load, so events arriving earlier are
        // dropped, as are events whose text is a different purchase id.
        if (itemsAdapter != null && event.text.equals(purchaseId)) {
            // Redraw the order summary and refresh the item rows when needed
            showOrderSummary(purchaseOrder);
            // Vintages are prefetched only when the helper reports the adapter's order status and
            // source as shipped and current; otherwise only the summary is redrawn.
            if (OrderHistoryHelper.isShippedAndCurrent(itemsAdapter.orderStatus, itemsAdapter.source)) {
                itemsAdapter.prefetchVintages(itemsAdapter.purchaseItems);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_history_details;
    }

    @Override
    public void onOrderLoaded(PurchaseOrder newOrder) {
        purchaseOrder = newOrder;
        showOrderSummary(purchaseOrder);
        // Return the updated order to the calling screen
        Intent result = new Intent();
        // The initial fetch in loadOrder does not pass through here, so a result is set only when
        // the parent reports a newer order. Each call replaces the previous result, so the caller
        // receives the last one.
        result.putExtra("updated_purchase_order", (Parcelable) purchaseOrder);
        setResult(RESULT_OK, result);
    }

    @Override
    public void onReorderError(String sku) {
        AnimationUtils.hideView(progressContainer);
        // Hides the progress overlay first so it does not stay over the failure dialog; this
        // replaces the parent's reorder-error handling with a details-screen message.
        NotificationDialogFragment.newInstance(getString(R.string.order_history_reorder_failed_title), getString(R.string.order_history_reorder_failed_message_details), 0).show(getSupportFragmentManager(), "ReorderFail");
    }

    public final void showOrderSummary(PurchaseOrder purchaseOrder) {
        OrderHistoryHelper.bindOrderView(this, purchaseOrder, true, findViewById(R.id.app_bar), getSupportFragmentManager(), DisplayMode.FULL);
    }

    @Override
    public void loadOrder() {
        // When offline nothing is shown here. The parent's flipper switches to the retry view, and
        // a retry calls loadOrder again.
        if (!NetworkUtils.isOnline()) {
            return;
        }

        // The old content stays hidden for the whole fetch and is made visible only on a
        // successful response.
        detailsContainer.setVisibility(View.INVISIBLE);
        AnimationUtils.showView(progressContainer);

        Call<PurchaseOrder> call = SessionManager.getInstance().getApi().getPurchaseOrder(purchaseId);

        call.enqueue(new Callback<PurchaseOrder>() {
            @Override
            public void onResponse(Call<PurchaseOrder> call, Response<PurchaseOrder> response) {
                // Retrofit delivers enqueue callbacks on the Android main thread, so the views can
                // be updated directly.
                if (response.isSuccessful()) {
                    purchaseOrder = response.body();
                    Analytics.getInstance().track(Analytics.AnalyticsEvent.ORDER_HISTORY_ORDERS_SHOW, "Screen", "Order Page", "Order id", purchaseOrder.id, "Number of orders", purchaseOrder.items != null ? purchaseOrder.items.size() : 0);
                    new Thread(new OrderVintageTask(purchaseOrder, null)).start();
                    OrderHistoryHelper.loadShipments(purchaseOrder);
                    if (actionBar != null) {
                        actionBar.setTitle(getString(R.string.order_id, purchaseId));
                        ViewUtils.setActionBarTypeface(OrderHistoryDetailsActivity.this);
                    }
                    showOrderSummary(purchaseOrder);
                    // A new adapter replaces any earlier one on every successful load. It is built
                    // from the fresh order's items, status, addresses, merchant, currency and tax
                    // flag.
                    itemsAdapter = new OrderHistoryAdapter2(OrderHistoryDetailsActivity.this, purchaseOrder.items, purchaseOrder.status, purchaseOrder.pickup_location_details, purchaseOrder.shipping, purchaseOrder.billing, purchaseOrder.merchant, purchaseOrder.currency_code, purchaseId, purchaseOrder.items_tax_included);
                    itemsRecyclerView.setAdapter(itemsAdapter);
                    AnimationUtils.hideView(progressContainer);
                    detailsContainer.setVisibility(View.VISIBLE);
                } else {
                    // Any unsuccessful response or network failure closes the screen instead of
                    // offering a retry.
                    supportFinishAfterTransition();
                }
            }

            @Override
            public void onFailure(Call<PurchaseOrder> call, Throwable t) {
                supportFinishAfterTransition();
            }
        });
    }
}
