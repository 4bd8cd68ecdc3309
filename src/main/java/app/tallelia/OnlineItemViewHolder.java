/*
 * Holder for one online offer row: it inflates the item layout without attaching it and caches the
 * divider, the price, the price message, the seller text and the symbol views to the left and
 * right of the price.
 */
package app.tallelia;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import soltator.web.app.R;

public class OnlineItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Static constant fixed at 0; BuyingOptionClickListener reads it when a click is tracked.
     */
    public static final int viewType;

    public final View dividerView;

    public final TextView priceView;
    public final TextView priceMessageView;
    public final TextView soldByView;

    public final TextView symbolLeftView;
    public final TextView symbolRightView;

    static {
        viewType = 0;
    }

    public OnlineItemViewHolder(ViewGroup parent) {
        super(android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.buying_option_online_item, parent, false));
        dividerView = itemView.findViewById(R.id.divider);
        symbolLeftView = itemView.findViewById(R.id.symbol_left);
        priceView = itemView.findViewById(R.id.price);
        symbolRightView = itemView.findViewById(R.id.symbol_right);
        priceMessageView = itemView.findViewById(R.id.price_message);
        soldByView = itemView.findViewById(R.id.sold_by);
    }
}
