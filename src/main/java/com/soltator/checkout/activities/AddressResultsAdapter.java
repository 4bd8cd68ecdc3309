package com.soltator.checkout.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.jsonModels.AddressWSPayload;

import java.util.ArrayList;
import java.util.List;

import app.checkout.listeners.AddressDiffCallback;

/**
 * The address finder's suggestions, one text row each; a tap hands the suggestion to the listener.
 */
public class AddressResultsAdapter extends RecyclerView.Adapter<AddressResultsAdapter.AddressViewHolder> {

    public interface OnAddressClickListener {
        void onAddressClick(AddressWSPayload address);
    }

    public final OnAddressClickListener listener;
    public List<AddressWSPayload> items = new ArrayList<>();

    public AddressResultsAdapter(OnAddressClickListener listener) {
        this.listener = listener;
    }

    /** Replaces the suggestions; rows with the same text and kind are kept in place. */
    public void setItems(List<AddressWSPayload> newItems) {
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new AddressDiffCallback(this, items, newItems));
        items = new ArrayList<>(newItems);
        diff.dispatchUpdatesTo(this);
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        AddressWSPayload address = items.get(position);
        holder.text.setText(address.display_text);
        holder.itemView.setOnClickListener(v -> listener.onAddressClick(address));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class AddressViewHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public AddressViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(android.R.id.text1);
        }
    }
}
