/*
 * Shows price options as rows, each with a formatted price and an up-to label. With showDetails
 * off, the rows are plain and take no taps. With it on, both views start gone, each row gets a
 * debounced click listener, and AnimationUtils shows the selected row's views and hides them on
 * rows that lose the selection. DebouncedClickListener updates selectedPosition and asks for the
 * old and new rows to be rebound, and that rebinding triggers the animations.
 */
package app.ixdatix;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.checkout.R;
import com.soltator.jsonModels.IxdaTixOptions;
import com.soltator.views.AnimationUtils;
import com.soltator.views.FancyPriceView;

import java.util.List;

import androidx.core.content.ContextCompat;

public class IxdaTixOptionsAdapter extends RecyclerView.Adapter<IxdaTixOptionsAdapter.PriceViewHolder> {
    public final IxdaTixOptionsAdapter.OptionSelectListener listener;
    public final List<IxdaTixOptions> options;
    /**
     * Index of the selected row. Neither constructor sets it, so it starts at 0 and the first row
     * counts as selected until a tap changes it.
     */
    public int selectedPosition;
    /**
     * Fixed per adapter. The one-argument constructor turns it off and sets no listener, so those
     * rows never get a click listener.
     */
    public final boolean showDetails;

    public static class PriceViewHolder extends RecyclerView.ViewHolder {
        public final FancyPriceView price;
        public final TextView upTo;

        public PriceViewHolder(View view) {
            super(view);
            this.upTo = (TextView) view.findViewById(R.id.up_to);
            this.price = (FancyPriceView) view.findViewById(R.id.price);
        }
    }

    /**
     * Declares no methods. DebouncedClickListener casts the instance to FbFriendRequestListener to
     * reach the objects it needs.
     */
    public interface OptionSelectListener {
    }

    public IxdaTixOptionsAdapter(List<IxdaTixOptions> list) {
        this.options = list;
        this.showDetails = false;
        this.listener = null;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public void onBindViewHolder(PriceViewHolder priceViewHolder, int position) {
        IxdaTixOptions ixdaTixOptions = options.get(position);
        priceViewHolder.price.setPrice(ixdaTixOptions.price, ixdaTixOptions.currencyCode);
        if (showDetails) {
            // Only changes visibility when it differs from the selection, so
            // rebinding an already correct row does not replay the animation.
            if (priceViewHolder.upTo.getVisibility() == View.VISIBLE && selectedPosition != position) {
                AnimationUtils.hideView(priceViewHolder.upTo, priceViewHolder.price);
            } else if (priceViewHolder.upTo.getVisibility() != View.VISIBLE && selectedPosition == position) {
                AnimationUtils.showView(priceViewHolder.upTo, priceViewHolder.price);
            }
        }
    }

    @Override
    public PriceViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The row layout is inflated with the parent for layout parameters but not attached, as
        // RecyclerView adds the view itself.
        PriceViewHolder priceViewHolder = new PriceViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_wine_club_maximum_price, viewGroup, false));
        if (this.showDetails) {
            priceViewHolder.upTo.setTextColor(ContextCompat.getColor(priceViewHolder.upTo.getContext(), R.color.cash_bold));
            priceViewHolder.price.setTextColor(ContextCompat.getColor(priceViewHolder.price.getContext(), R.color.cash_bold));
            priceViewHolder.upTo.setVisibility(View.GONE);
            priceViewHolder.price.setVisibility(View.GONE);
            // Uses a 500 ms throttle interval. The listener is set once per holder and reads the
            // holder's adapter position at tap time, so it stays correct after the holder is
            // recycled to another row.
            priceViewHolder.itemView.setOnClickListener(new DebouncedClickListener(this, 500, priceViewHolder));
        }
        return priceViewHolder;
    }

    public IxdaTixOptionsAdapter(List<IxdaTixOptions> list, boolean showDetails, IxdaTixOptionsAdapter.OptionSelectListener optionSelectListener) {
        this.options = list;
        this.showDetails = showDetails;
        this.listener = optionSelectListener;
    }
}
