/*
 * Lists vintage years as selectable rows, one per entry in years, each showing a date icon, the
 * year as text and a selection icon. A row's selection icon is visible only while the host's
 * current search contains that year. Tapping a row goes to YearClickListener, which edits that
 * list and asks this adapter to rebind the row.
 */
package filter.binders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.garvodex.R;

import java.util.ArrayList;
import java.util.List;

import explorer.SearchYearFilterHost;
import sections.SectionAdapter;
import sections.SectionHost;

public class YearFilterAdapter extends SectionAdapter {
    /**
     * Row order follows this list, and YearClickListener finds a row's position in it with
     * indexOf.
     */
    public List<Integer> years = new ArrayList();
    public YearFilterHost host;

    /**
     * Declares no methods; both this adapter and YearClickListener cast the host to
     * SearchYearFilterHost to reach the search.
     */
    public interface YearFilterHost {
    }

    public YearFilterAdapter(SectionHost sectionHost, YearFilterHost host) {
        super(sectionHost);
        this.host = host;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new YearViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Integer year = this.years.get(position);
        YearViewHolder yearHolder = (YearViewHolder) holder;
        yearHolder.iconView.setImageResource(R.drawable.ic_date_28);
        // A fresh listener on each bind keeps a recycled holder tied to the year it now shows.
        yearHolder.itemView.setOnClickListener(new YearClickListener(yearHolder, year));
        yearHolder.nameView.setText(Integer.toString(year.intValue()));
        // Both visibility states are set so that a recycled row never keeps the selection icon of
        // its earlier year.
        if (((SearchYearFilterHost) this.host).getSearch().getWine_years().contains(year)) {
            yearHolder.selectionView.setVisibility(View.VISIBLE);
        } else {
            yearHolder.selectionView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        List<Integer> list = this.years;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * An inner class rather than a static one, so each holder captures the adapter that created
     * it.
     */
    public class YearViewHolder extends RecyclerView.ViewHolder {
        // The adapter that owns this holder; read by YearClickListener.
        public final YearFilterAdapter adapter = YearFilterAdapter.this;
        public ImageView iconView = ((ImageView) this.itemView.findViewById(R.id.icon));
        public TextView nameView = ((TextView) this.itemView.findViewById(R.id.name));
        public ImageView selectionView = ((ImageView) this.itemView.findViewById(R.id.selection));

        public YearViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_binder_item, parent, false));
        }
    }
}
