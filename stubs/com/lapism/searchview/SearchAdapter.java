// Stand-in for the Lapism SearchView library (com.lapism:searchview, not served): the base of a
// search bar's suggestion list (Filterable: the subclass filters its items); rows are ResultViewHolders (an icon and a text, ids
// imageView_item_icon_left and textView_item_text), taps go to the added item click listeners.
package com.lapism.searchview;

import android.content.Context;
import android.view.View;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    public interface OnSearchItemClickListener {
        void onSearchItemClick(View view, int position);
    }

    public final Context context;
    public final List<OnSearchItemClickListener> itemClickListeners = new ArrayList<>();

    public SearchAdapter(Context context) {
        this.context = context;
    }

    public void addOnItemClickListener(OnSearchItemClickListener listener) {
        itemClickListeners.add(listener);
    }

    public class ResultViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView text;

        public ResultViewHolder(View view) {
            super(view);
            icon = view.findViewById(view.getResources().getIdentifier("imageView_item_icon_left", "id", view.getContext().getPackageName()));
            text = view.findViewById(view.getResources().getIdentifier("textView_item_text", "id", view.getContext().getPackageName()));
            view.setOnClickListener(v -> {
                for (OnSearchItemClickListener listener : itemClickListeners) {
                    listener.onSearchItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
