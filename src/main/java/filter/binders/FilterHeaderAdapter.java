/*
 * Supplies the filter section's header titles as string resource ids, one title per row. The list
 * is fixed at construction from the suggestion type. The regional style title is left out for a
 * style suggestion and the food pairing title for a food suggestion. Grape, country and vintage
 * always follow. FilterMenuAdapter builds its menu rows with the same steps, so a header and a
 * menu row at the same index name the same category.
 */
package filter.binders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.explore.SuggestionType;

import com.soltator.garvodex.R;

import java.util.ArrayList;
import java.util.List;

import sections.SectionAdapter;
import sections.SectionHost;

public class FilterHeaderAdapter extends SectionAdapter {
    public List<Integer> headerTitles = new ArrayList();

    public static class FilterHeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public FilterHeaderViewHolder(ViewGroup viewGroup) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wine_filter_header, viewGroup, false));
            // The root view of wine_filter_header is itself the TextView, so that layout's root
            // must stay a TextView or this cast fails.
            this.title = (TextView) this.itemView;
        }
    }

    public FilterHeaderAdapter(SectionHost garvoDexFilterAdapter, SuggestionType suggestionType) {
        super(garvoDexFilterAdapter);
        // Example: for STYLE the list becomes food pairing, grape, country, vintage (four rows).
        // For any other type, including null, all five titles appear.
        if (!SuggestionType.STYLE.equals(suggestionType)) {
            this.headerTitles.add(Integer.valueOf(R.string.filter_header_regional_style));
        }
        if (!SuggestionType.FOOD.equals(suggestionType)) {
            this.headerTitles.add(Integer.valueOf(R.string.food_pairing));
        }
        // Integer.valueOf rewraps each id unchanged, so these three are appended in this fixed
        // order.
        for (Integer intValue : new Integer[]{Integer.valueOf(R.string.filter_grape), Integer.valueOf(R.string.country), Integer.valueOf(R.string.filter_vintage)}) {
            this.headerTitles.add(Integer.valueOf(intValue));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new FilterHeaderViewHolder(viewGroup);
    }

    /**
     * setText(int) treats the stored value as a string resource id, so the list must hold only
     * resource ids.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((FilterHeaderViewHolder) viewHolder).title.setText(this.headerTitles.get(position).intValue());
    }

    @Override
    public int getItemCount() {
        List<Integer> list = this.headerTitles;
        return list != null ? list.size() : 0;
    }
}
