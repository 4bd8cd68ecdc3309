/*
 * Supplies a single section row whose nested RecyclerView lists popular searches. The inner
 * adapter is built once from the given list and spacing, with ratings hidden, and every bind
 * attaches that same adapter to the row's list.
 */
package filter.binders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.garvodex.R;

import java.util.List;

import app.filter.PopularSearchAdapter;
import popular.PopularSearchItem;
import sections.SectionAdapter;
import sections.SectionHost;

public class PopularSearchesAdapter extends SectionAdapter {
    public final PopularSearchAdapter innerAdapter;
    public List<PopularSearchItem> searches;

    public PopularSearchesAdapter(SectionHost sectionHost, List<PopularSearchItem> searches, int space) {
        super(sectionHost);
        this.searches = searches;
        this.innerAdapter = new PopularSearchAdapter(searches, space, null);
        this.innerAdapter.showRatings = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new PopularSearchesViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PopularSearchesViewHolder) holder).recyclerView.setAdapter(this.innerAdapter);
    }

    @Override
    public int getItemCount() {
        // The section always has one row, and the individual searches are counted by the inner
        // adapter.
        return 1;
    }

    public class PopularSearchesViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initialisers run after the superclass constructor has set itemView, so these
         * lookups see the inflated layout.
         */
        public TextView header = ((TextView) this.itemView.findViewById(R.id.header));
        public RecyclerView recyclerView = ((RecyclerView) this.itemView.findViewById(R.id.recycler_view));

        public PopularSearchesViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.popular_search_container, parent, false));
            this.header.setText(R.string.popular_searches);
            // Nested scrolling is switched off so the inner list does not take part in nested
            // scrolling with the outer list.
            this.recyclerView.setNestedScrollingEnabled(false);
        }
    }
}
