package app.wine.list;

import android.view.ContextMenu;
import android.view.View;

import app.listeners2.WineRatingViewHolder;

import com.soltator.views.R;

/**
 * Builds the long-press menu of a perfect bottle card: add to my wines and rate it now, both
 * handled by the adapter's ItemMenuListener for that holder.
 */
public class ItemContextMenuListener implements View.OnCreateContextMenuListener {
    public final PerfectBottleAdapter adapter;
    public final WineRatingViewHolder holder;

    public ItemContextMenuListener(PerfectBottleAdapter adapter, WineRatingViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        PerfectBottleAdapter.ItemMenuListener listener = adapter.new ItemMenuListener(holder);
        menu.add(0, R.id.action_add_to_my_wines, 0, R.string.add_to_my_wines).setOnMenuItemClickListener(listener);
        menu.add(0, R.id.action_rate, 1, R.string.rate_it_now).setOnMenuItemClickListener(listener);
    }
}
