/*
 * Inflates the merchant count and sorting row into the parent without attaching it, then caches
 * the count label, the "sort by" label and the sort option text.
 */
package app.tallelia;

import android.view.LayoutInflater;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import soltator.web.app.R;

public class MerchantCountViewHolder extends RecyclerView.ViewHolder {
    public final TextView merchantCountView;
    public final TextView sortByView;
    public final TextView sortByOptionView;

    public MerchantCountViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself.
        super(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.buying_option_merchant_count_and_sorting_option, parent, false));
        merchantCountView = itemView.findViewById(R.id.merchant_count);
        sortByView = itemView.findViewById(R.id.sort_by);
        sortByOptionView = itemView.findViewById(R.id.sort_by_option);
    }
}
