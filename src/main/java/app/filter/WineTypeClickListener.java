/*
 * Handles a tap on a wine type toggle. If other types are already selected in the adapter's
 * selectedIds and this one is neither among them nor flagged, it posts a FilterChangeEvent instead
 * of toggling. Otherwise it flips the holder's flag, restyles the row in place to match what bind
 * would draw, and posts a FilterResetEvent.
 */
package app.filter;

import android.view.View;

import com.soltator.garvodex.R;

import events.FilterChangeEvent;
import events.FilterResetEvent;
import app.explore.FacetCategory;
import explorer.WineTypeHolder;

public class WineTypeClickListener implements View.OnClickListener {
    public final WineTypeAdapter adapter;
    public final WineTypeHolder wineType;
    public final WineTypeAdapter.WineTypeViewHolder holder;

    public WineTypeClickListener(WineTypeAdapter adapter, WineTypeHolder wineType, WineTypeAdapter.WineTypeViewHolder holder) {
        this.adapter = adapter;
        this.wineType = wineType;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The checks short-circuit, so number() is only called when selectedIds is non-empty. The
        // event carries the TYPES category, the row's current position and STYLES.
        if (!adapter.selectedIds.isEmpty() && !adapter.selectedIds.contains(wineType.wineType.number()) && !wineType.flag) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new FilterChangeEvent(FacetCategory.TYPES, holder.getAdapterPosition(), FacetCategory.STYLES));
        } else {
            // The views are updated directly rather than through notifyItemChanged, using the same
            // drawables and states as onBindViewHolder.
            if (wineType.flag) {
                holder.itemView.setBackgroundResource(R.drawable.toggle);
                wineType.flag = false;
                holder.icon.setSelected(false);
                holder.label.setChecked(false);
            } else { // was false now it's true
                holder.itemView.setBackgroundResource(R.drawable.toggle_active);
                wineType.flag = true;
                holder.icon.setSelected(true);
                holder.label.setChecked(true);
            }

            // A reset event is posted after each toggle, whether the type was switched on or off.
            org.greenrobot.eventbus.EventBus.getDefault().post(new FilterResetEvent());
        }
    }
}
