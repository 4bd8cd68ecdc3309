/*
 * Base for sections that show their items in a nested RecyclerView inside one collapsible row.
 * Creating the row's holder builds a new BandContainer and creates the subclass's LimitedAdapter
 * only the first time. That adapter becomes the first band, followed by a show-all band when it
 * has more than three items; binding just refreshes the nested list.
 */
package app.wine.sections;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import bands.BandContainer;
import sections.SectionHost;

import network.callbacks.ShowAllAdapter;

public abstract class NestedListSection extends CollapsibleAdapter implements TitleResolver {
    public LimitedAdapter section;
    public RecyclerView recyclerView;
    public BandContainer adapter;

    public NestedListSection(SectionHost sectionHost) {
        super(sectionHost);
    }

    public void notifyDataChanged() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SummaryViewHolder vh = (SummaryViewHolder) holder;
        // Binding only asks the nested adapter to redraw; the holder's fields are left untouched.
        notifyDataChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        SummaryViewHolder vh = new SummaryViewHolder(parent);
        adapter = new BandContainer();
        // The LimitedAdapter is created once and reused, so a later holder gets a new container
        // around the same section state.
        if (section == null) {
            section = createAdapter(adapter);
        }

        bindSectionAndPlaceShowAll(adapter, section);

        recyclerView = vh.recyclerView;
        recyclerView.setAdapter(adapter);

        return vh;
    }

    private void bindSectionAndPlaceShowAll(BandContainer adapter, LimitedAdapter section) {
        adapter.bands.add(section);
        // A show-all row is added only outside highlights, only when the section is the
        // container's sole band, and only for more than three items; five critics get one, three
        // don't.
        boolean shouldPlaceShowAllIfPossible = !(this instanceof HighlightsSection);
        if (shouldPlaceShowAllIfPossible && adapter.bands.size() == 1 && section.getCount() > 3) {
            ShowAllAdapter showAllAdapter = new ShowAllAdapter(adapter);
            // Show all: the section shows every item and the show-all row goes away.
            showAllAdapter.showAllClickListener = view -> {
                section.showAll = true;
                showAllAdapter.visible.set(false);
                adapter.notifyDataSetChanged();
            };
            adapter.bands.add(showAllAdapter);
        }
    }

    @Override
    public int getContentCount() {
        return 1;
    }

    public abstract LimitedAdapter createAdapter(BandContainer bandContainer);
}
