/*
 * Handles a throttled tap on a price option row. It moves the adapter's selection to the tapped
 * row, asks for the old and new rows to be redrawn, then notifies a price-selection callback and
 * animates an indicator toward the new position. The collaborators are unpacked from the adapter's
 * listener. That listener must be an FbFriendRequestListener whose fields hold the callback, the
 * RecyclerView, the indicator view and an AtomicInteger.
 */
package app.ixdatix;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.tallelia.FbFriendRequestListener;

import app.checkout2.IxdaTixHelper;

import com.soltator.ThrottledClickListener;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The interval given to the constructor is passed to ThrottledClickListener, which decides when
 * onThrottledClick runs.
 */
public class DebouncedClickListener extends ThrottledClickListener {
    public final IxdaTixOptionsAdapter adapter;
    public final IxdaTixOptionsAdapter.PriceViewHolder holder;

    public DebouncedClickListener(IxdaTixOptionsAdapter ixdaTixOptionsAdapter, long intervalMillis, IxdaTixOptionsAdapter.PriceViewHolder priceViewHolder) {
        super(intervalMillis);
        this.adapter = ixdaTixOptionsAdapter;
        this.holder = priceViewHolder;
    }

    @Override
    public void onThrottledClick(View view) {
        // In an adapter built without a listener, taps are ignored.
        if (this.adapter.listener != null) {
            int adapterPosition = this.holder.getAdapterPosition();
            IxdaTixOptionsAdapter ixdaTixOptionsAdapter = this.adapter;
            int previousPosition = ixdaTixOptionsAdapter.selectedPosition;
            // Tapping the row that is already selected does nothing, so neither the callback nor
            // the animation runs again.
            if (previousPosition != adapterPosition) {
                if (adapterPosition != previousPosition) {
                    ixdaTixOptionsAdapter.selectedPosition = adapterPosition;
                    ixdaTixOptionsAdapter.notifyItemChanged(previousPosition);
                    ixdaTixOptionsAdapter.notifyItemChanged(adapterPosition);
                }
                FbFriendRequestListener fbFriendRequestListener = (FbFriendRequestListener) this.adapter.listener;
                IxdaTixHelper.PriceSelectionListener priceSelectionCallback = (IxdaTixHelper.PriceSelectionListener) fbFriendRequestListener.requestButton;
                RecyclerView recyclerView = (RecyclerView) fbFriendRequestListener.followButton;
                View indicatorView = (View) fbFriendRequestListener.userId;
                AtomicInteger atomicInteger = (AtomicInteger) fbFriendRequestListener.friend;
                Handler handler = IxdaTixHelper.mainHandler;
                priceSelectionCallback.onPriceSelected(adapterPosition);
                // The AtomicInteger's current value is read at the moment of the tap and passed as
                // the last argument.
                IxdaTixHelper.animateSelectionTo(recyclerView, indicatorView, adapterPosition, atomicInteger.get());
            }
        }
    }
}
