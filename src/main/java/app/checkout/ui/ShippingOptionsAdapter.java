/*
 * Shows one optional row stating how many shipping options exist beyond the three already shown.
 * Both hasAdditionalOptions and carriers are public fields that this class never assigns, so the
 * row stays hidden and the count is zero until something outside sets them.
 */
package app.checkout.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.checkout.R;
import com.soltator.databasemanager.othermodels.CarrierService;

import java.util.List;

import sections.SectionAdapter;
import sections.SectionHost;

public class ShippingOptionsAdapter extends SectionAdapter {

    public final Activity activity;
    public final long cartId;

    public boolean hasAdditionalOptions;
    public List<CarrierService> carriers;

    public ShippingOptionsAdapter(SectionHost listener, Activity activity, long cartId) {
        super(listener);

        this.activity = activity;
        this.cartId = cartId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        AvailableOptionsHolder holder = new AvailableOptionsHolder(inflater.inflate(R.layout.item_additional_shipping_options, parent, false));

        // Tapping the text replaces the count with the coming-soon string, and the next bind
        // restores the count.
        holder.text.setOnClickListener(v -> {
            holder.text.setText(R.string.ivw_coming_soon);
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AvailableOptionsHolder holder = (AvailableOptionsHolder) viewHolder;

        // Number of options beyond the three that are shown
        int extraOptions = carriers != null ? carriers.size() - 3 : 0;
        // The count picks the plural form and fills the placeholder. For example, with 5 carriers
        // extraOptions is 5 - 3 = 2, so the plural form for 2 is used.
        String text = activity.getResources()
                .getQuantityString(R.plurals.shipping_extra_options_single_carrier, extraOptions, extraOptions);
        holder.text.setText(text);
    }

    @Override
    public int getItemCount() {
        // One row when extra options exist; otherwise the section is empty.
        return hasAdditionalOptions ? 1 : 0;
    }

    public static class AvailableOptionsHolder extends RecyclerView.ViewHolder {

        public final TextView text;

        public AvailableOptionsHolder(View view) {
            super(view);
            this.text = view.findViewById(R.id.additional_shipping_options_available);
        }
    }
}
