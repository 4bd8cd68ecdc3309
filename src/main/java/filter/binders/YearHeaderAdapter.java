/*
 * Supplies one header row per entry in years, each inflated from the explorer header layout and
 * bound by its position.
 */
package filter.binders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.garvodex.R;

import java.util.ArrayList;
import java.util.List;

import sections.SectionAdapter;
import sections.SectionHost;

public class YearHeaderAdapter extends SectionAdapter {
    /**
     * Starts empty and is filled from outside; a null list counts as zero rows.
     */
    public List<Integer> years = new ArrayList();

    public YearHeaderAdapter(SectionHost sectionHost) {
        super(sectionHost);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new YearHeaderViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((YearHeaderViewHolder) holder).title.setText(this.years.get(position).intValue());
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
     * Static, because it needs nothing from the adapter.
     */
    public static class YearHeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Initialised after super() has stored itemView, so the lookup sees the inflated header.
         */
        public final TextView title = ((TextView) this.itemView.findViewById(R.id.text));

        public YearHeaderViewHolder(ViewGroup parent) {
            // Inflated with attachToRoot false because RecyclerView attaches rows itself.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.wine_explorer_header, parent, false));
        }
    }
}
