/*
 * Base for a section whose row holds a tab strip above a snapping inner list. onCreateViewHolder
 * inflates the layout the subclass names, wires the inner RecyclerView to the shared innerAdapter
 * and an AdapterScrollListener, then hands the holder to bindHeader so the subclass can fill in
 * the tabs. The row count comes from ToggleCountAdapter, so the row can be switched off.
 */
package app.solbenor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.CustomTabLayout;

import bands.BandContainer;
import sections.SectionHost;

import soltator.web.app.R;

public abstract class TabbedListAdapter extends ToggleCountAdapter<TabbedListAdapter.TabbedViewHolder> {
    /**
     * One inner adapter is shared by every holder this adapter creates, so every inner list shows
     * the same bands.
     */
    public BandContainer innerAdapter = new BandContainer();

    public final FragmentActivity activity;

    public TabbedListAdapter(SectionHost owner, FragmentActivity activity) {
        super(owner);
        this.activity = activity;
    }

    @Override
    public TabbedViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        TabbedViewHolder tabbedViewHolder = new TabbedViewHolder(inflater.inflate(getLayoutResId(), parent, false));

        // Nested scrolling is turned off so scrolls in the inner list do not drive the outer
        // scrolling parent.
        tabbedViewHolder.recyclerView.setNestedScrollingEnabled(false);
        tabbedViewHolder.recyclerView.setAdapter(innerAdapter);
        tabbedViewHolder.recyclerView.addOnScrollListener(new AdapterScrollListener(this, parent));
        bindHeader(tabbedViewHolder, parent);
        return tabbedViewHolder;
    }

    public abstract int getLayoutResId();

    public abstract void bindHeader(TabbedViewHolder viewHolder, ViewGroup parent);

    public static class TabbedViewHolder extends RecyclerView.ViewHolder {

        /**
         * Field initializers run after super(itemView), so these lookups see the inflated row. The
         * layout from getLayoutResId must contain R.id.tabs and R.id.recycler_view.
         */
        public final CustomTabLayout tabs = (CustomTabLayout) this.itemView.findViewById(R.id.tabs);

        public final RecyclerView recyclerView = (RecyclerView) this.itemView.findViewById(R.id.recycler_view);

        public TabbedViewHolder(View itemView) {
            super(itemView);
            // recyclerView is already assigned when this runs, so the snap helper makes the inner
            // list settle on one item after each fling.
            new PagerSnapHelper().attachToRecyclerView(recyclerView);
        }
    }
}
