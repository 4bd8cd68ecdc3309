/*
 * Lists vintage years as filter rows with a date icon, the year as text and a check mark.
 * Selection state is read straight from the activity's selectedVintages through the listener,
 * which must be a FilterSelectVintageActivity.VintageListener, or the cast in onBindViewHolder
 * throws ClassCastException. VintageClickListener changes that collection and asks for a rebind.
 */
package app.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.garvodex.R;
import com.soltator.garvodex.activities.FilterSelectVintageActivity;

import java.util.ArrayList;

import viewholders.CountryViewHolder;

public class VintageFilterAdapter extends RecyclerView.Adapter<CountryViewHolder> {
    public VintageFilterAdapter.Listener listener;

    public ArrayList<Integer> vintages;


    public VintageFilterAdapter(ArrayList<Integer> vintages, Listener listener) {
        this.vintages = vintages;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return vintages.size();
    }

    @Override
    public void onBindViewHolder(final CountryViewHolder holder, final int position) {
        final Integer vintage = vintages.get(position);

        // Every row shows the same date icon; only the label differs.
        holder.image.setImageResource(R.drawable.ic_date_28);
        holder.itemView.setOnClickListener(new VintageClickListener(this, vintage, holder));
        // The Integer is unboxed here, so a null entry in vintages would throw
        // NullPointerException.
        holder.label.setText(Integer.toString(vintage));
        // The check mark state comes from the activity's collection, not from anything stored in
        // the adapter.
        if (((FilterSelectVintageActivity.VintageListener) listener).activity.selectedVintages.contains(vintage)) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.GONE);
        }
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_binder_item, parent, false);

        return new CountryViewHolder(itemView);
    }

    /**
     * Declares no methods; the adapter reaches the activity only by casting the listener.
     */
    public interface Listener {
    }
}
