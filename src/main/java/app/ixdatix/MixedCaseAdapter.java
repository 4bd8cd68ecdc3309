package app.ixdatix;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.checkout.R;
import com.soltator.views.FancyPriceView;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

/**
 * The wines of a club preview case, one row each: quantity, wine name and bottle price, in the
 * order they were added.
 */
public class MixedCaseAdapter extends RecyclerView.Adapter<MixedCaseAdapter.ItemViewHolder> {
    public final List<Item> items = new ArrayList<>();

    public void addItem(String name, int quantity, Float amount, Currency currency) {
        items.add(new Item(name, quantity, amount, currency));
        notifyItemInserted(items.size() - 1);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.market_club_preview_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Item item = items.get(position);
        holder.quantity.setText(item.quantity + " x");
        holder.name.setText(item.name);
        // A wine without a price shows no price.
        if (item.amount != null) {
            holder.price.setVisibility(View.VISIBLE);
            holder.price.setPrice(item.amount, item.currency);
        } else {
            holder.price.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Item {
        public final String name;
        public final int quantity;
        public final Float amount;
        public final Currency currency;

        public Item(String name, int quantity, Float amount, Currency currency) {
            this.name = name;
            this.quantity = quantity;
            this.amount = amount;
            this.currency = currency;
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView quantity;
        public final TextView name;
        public final FancyPriceView price;

        public ItemViewHolder(View itemView) {
            super(itemView);
            quantity = itemView.findViewById(R.id.preview_item_quantity);
            name = itemView.findViewById(R.id.preview_item_name);
            price = itemView.findViewById(R.id.preview_item_price);
        }
    }
}
