/*
 * Shows a single static header row for the shipping options section. The inflated layout carries
 * all of its content, so nothing is bound.
 */
package app.checkout.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.checkout.R;

import sections.SectionAdapter;
import sections.SectionHost;

public class ShippingOptionsHeaderAdapter extends SectionAdapter {
    public ShippingOptionsHeaderAdapter(SectionHost listener) {
        super(listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ShippingOptionsHeaderHolder(
                inflater.inflate(R.layout.item_shipping_options_header, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast is the only work done here, and no data reaches the header.
        ShippingOptionsHeaderHolder holder = (ShippingOptionsHeaderHolder) viewHolder;
    }

    @Override
    public int getItemCount() {
        // The header is always present, even when no options follow.
        return 1;
    }

    public class ShippingOptionsHeaderHolder extends RecyclerView.ViewHolder {
        /**
         * The holder only wraps the inflated view.
         */
        public ShippingOptionsHeaderHolder(View view) {
            super(view);
        }
    }
}
