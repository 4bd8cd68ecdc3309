package com.soltator.elbevik.activities;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.soltator.elbevik.OrderHistoryOverviewFragment;
import com.soltator.elbevik.R;
import com.soltator.elbevik.dialogfragments.OrderHistoryReorderFailedDialogFragment;
import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.views.AnimationUtils;
import com.soltator.views.ViewUtils;

import app.vintage.ui.OrderHistoryHelper;

/**
 * The user's orders: the overview list (OrderHistoryOverviewFragment), with reorder and cancel
 * from the parent; an order changed here is updated in the list.
 */
public class OrderHistoryActivity extends OrderHistoryParent {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.order_history));
        }
        ViewUtils.setActionBarTypeface(this);
        // A recreated screen keeps the fragment the system restores. A new one starts the overview
        // with an empty first page, which it loads once its list is shown (when online).
        if (savedInstanceState == null) {
            OrderHistoryOverviewFragment overview = new OrderHistoryOverviewFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("purchase_orders", new ArrayList<PurchaseOrder>());
            arguments.putSerializable("purchase_order_vintages", new HashMap<String, HashMap<Integer, Long>>());
            overview.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.order_history_fragment_container, overview)
                    .commit();
            if (viewFlipper.getDisplayedChild() == 0) {
                viewFlipper.post(this::loadOrder);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_history;
    }

    /** After a retry, the list is loaded again from its first page. */
    @Override
    public void loadOrder() {
        OrderHistoryOverviewFragment overview = getOverview();
        if (overview != null && overview.pagingHelper != null) {
            overview.pagingHelper.reset();
            overview.loadNextPage(0);
        }
    }

    /** An order the parent fetched again (for a cancel) replaces its row in the list. */
    @Override
    public void onOrderLoaded(PurchaseOrder newOrder) {
        AnimationUtils.hideView(progressContainer);
        OrderHistoryOverviewFragment overview = getOverview();
        if (overview != null && overview.purchaseOrders != null) {
            int position = OrderHistoryHelper.replaceOrder(overview.purchaseOrders, newOrder);
            if (position != -1) {
                overview.adapter.notifyItemChanged(position);
            }
        }
    }

    /** The reorder of the order with this id failed: offers its details. */
    @Override
    public void onReorderError(String sku) {
        AnimationUtils.hideView(progressContainer);
        OrderHistoryReorderFailedDialogFragment dialog = new OrderHistoryReorderFailedDialogFragment();
        Bundle args = new Bundle();
        args.putString("purchase_id", sku);
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "ReorderFail");
    }

    public final OrderHistoryOverviewFragment getOverview() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.order_history_fragment_container);
        return fragment instanceof OrderHistoryOverviewFragment ? (OrderHistoryOverviewFragment) fragment : null;
    }
}
