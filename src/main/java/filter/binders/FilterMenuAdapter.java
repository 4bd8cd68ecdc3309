/*
 * Builds the "show all" rows for each filter category, one per string resource id. It uses the
 * same order and the same suggestion-type omissions as the header list. Binding attaches a
 * FilterMenuClickListener that carries the row's resource id; on click it reads the current search
 * through this adapter's listener and opens the matching selection screen. The holder is an inner
 * class so the click listener can reach the adapter, and through it the listener, from the holder
 * alone.
 */
package filter.binders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.explore.SuggestionType;

import com.soltator.garvodex.R;

import java.util.ArrayList;
import java.util.List;

import sections.SectionAdapter;
import sections.SectionHost;

public class FilterMenuAdapter extends SectionAdapter {
    /**
     * Typed as the empty marker interface, but the click listener casts it to MenuSearchListener,
     * so hosts must pass that type.
     */
    public FilterMenuListener listener;
    public List<Integer> menuItems = new ArrayList();

    public interface FilterMenuListener {
    }

    public class FilterMenuViewHolder extends RecyclerView.ViewHolder {
        // Owning adapter, read by the click listener
        final FilterMenuAdapter adapter = FilterMenuAdapter.this;

        public FilterMenuViewHolder(ViewGroup viewGroup) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.show_all_filter, viewGroup, false));
        }
    }

    public FilterMenuAdapter(SectionHost garvoDexFilterAdapter, SuggestionType suggestionType, FilterMenuListener filterMenuListener) {
        super(garvoDexFilterAdapter);
        if (!SuggestionType.STYLE.equals(suggestionType)) {
            this.menuItems.add(Integer.valueOf(R.string.filter_header_regional_style));
        }
        // Example: with FOOD as the type, the rows are regional style, grape, country, vintage.
        if (!SuggestionType.FOOD.equals(suggestionType)) {
            this.menuItems.add(Integer.valueOf(R.string.food_pairing));
        }
        for (Integer intValue : new Integer[]{Integer.valueOf(R.string.filter_grape), Integer.valueOf(R.string.country), Integer.valueOf(R.string.filter_vintage)}) {
            this.menuItems.add(Integer.valueOf(intValue));
        }
        this.listener = filterMenuListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new FilterMenuViewHolder(viewGroup);
    }

    /**
     * Binding sets no text. It only installs a click listener keyed by the row's resource id, and
     * that id alone decides which screen a tap opens.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((FilterMenuViewHolder) viewHolder).itemView.setOnClickListener(new FilterMenuClickListener((FilterMenuViewHolder) viewHolder, this.menuItems.get(position).intValue()));
    }

    @Override
    public int getItemCount() {
        List<Integer> list = this.menuItems;
        // A null list counts as 0 rows.
        return list != null ? list.size() : 0;
    }
}
