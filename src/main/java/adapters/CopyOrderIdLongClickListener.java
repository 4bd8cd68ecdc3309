/*
 * Handles a long press on an order history row by copying that row's order id to the clipboard. It
 * looks the order up in the adapter's order list at the holder's current adapter position, so a
 * recycled holder resolves to the order it now shows.
 */
package adapters;

import android.view.View;

import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.elbevik.R;

import sharing.ClipboardHelper;

public final class CopyOrderIdLongClickListener implements View.OnLongClickListener {
    public final OrderHistoryAdapter adapter;
    public final OrderHistoryAdapter.OrderHistoryViewHolder holder;

    @Override
    public final boolean onLongClick(View view) {
        OrderHistoryAdapter orderAdapter = this.adapter;
        PurchaseOrder orderToCopy = orderAdapter.orders.get(this.holder.getAdapterPosition());
        if (orderToCopy != null) {
            ClipboardHelper.copyToClipboard(orderAdapter.activity, "orderId", orderToCopy.id, R.string.order_id_copied_to_clipboard);
        }

        // Returning true consumes the long press, even when no order was found at that position.
        return true;
    }

    public CopyOrderIdLongClickListener(OrderHistoryAdapter adapter, OrderHistoryAdapter.OrderHistoryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
