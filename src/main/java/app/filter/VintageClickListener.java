/*
 * Adds or removes the tapped vintage in the hosting activity's selectedVintages, then rebinds the
 * row so VintageFilterAdapter redraws its check mark from that same collection.
 */
package app.filter;

import android.view.View;

import com.soltator.garvodex.activities.FilterSelectVintageActivity;

import viewholders.CountryViewHolder;

public class VintageClickListener implements View.OnClickListener {
    public final VintageFilterAdapter adapter;
    public final Integer vintage;
    public final CountryViewHolder holder;

    public VintageClickListener(VintageFilterAdapter adapter, Integer vintage, CountryViewHolder holder) {
        this.adapter = adapter;
        this.vintage = vintage;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The listener is the activity's inner class; toggle the vintage in the activity's selection.
        FilterSelectVintageActivity.VintageListener host = (FilterSelectVintageActivity.VintageListener) adapter.listener;
        // The boxed Integer is passed on purpose; on a List it selects remove(Object) rather than
        // remove(int index).
        if (host.activity.selectedVintages.contains(vintage)) {
            host.activity.selectedVintages.remove(vintage);
        } else {
            host.activity.selectedVintages.add(vintage);
        }
        // Rebinding is what updates the check mark, because onBindViewHolder reads
        // selectedVintages again.
        adapter.notifyItemChanged(holder.getAdapterPosition());
    }
}
