/*
 * Runnable that swaps an updated order into the fragment's purchaseOrders through
 * OrderHistoryHelper.replaceOrder, then redraws only that row. An index of -1 means no match, so
 * nothing is notified.
 */
package market;

import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.elbevik.OrderHistoryOverviewFragment;

import app.vintage.ui.OrderHistoryHelper;

public class OrderRefreshTask implements Runnable {
    public final OrderHistoryOverviewFragment fragment;
    public final PurchaseOrder order;

    public OrderRefreshTask(OrderHistoryOverviewFragment fragment, PurchaseOrder order)
    {
        this.fragment = fragment;
        this.order = order;
    }

    @Override
    public void run() {
        int index = OrderHistoryHelper.replaceOrder(fragment.purchaseOrders, order);
        if (index != -1) {
            fragment.adapter.notifyItemChanged(index);
        }
    }
}
