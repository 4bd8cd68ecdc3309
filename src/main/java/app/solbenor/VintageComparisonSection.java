/*
 * Shows a paged comparison of the wine's vintages. An inner RecyclerView holds one page per sort
 * option, snaps a page at a time and is tied to a tab layout that labels each page. The host
 * activity supplies the data and is cast to VintageCountSource and
 * VintageComparison.ComparisonHost, so it must implement both. Each page asks VintageComparison
 * for the vintages of its sort option, passing a limit of 5, and binds one row per vintage. A
 * show-all button appears once the wine has more than five vintages.
 */
package app.solbenor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.views.CustomTabLayout;
import app.feed.VintageComparison;
import app.listeners.ClickHandler;
import sections.SectionHost;
import app.wine.sections.TitleResolver;

import java.util.List;
import java.util.Map;

import soltator.web.app.R;

public class VintageComparisonSection extends ToggleCountAdapter {
    public final FragmentActivity activity;
    public final long wineId;

    public VintageComparisonSection(SectionHost parent, FragmentActivity activity, long wineId) {
        super(parent);

        this.activity = activity;
        this.wineId = wineId;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int sectionPosition) {
        ComparisonHolder h = (ComparisonHolder) holder;

        // With 6 vintages the button shows; with 5 or fewer it is hidden.
        h.showAllButton.setVisibility(((VintageCountSource) activity).getVintageCount() > 5 ? View.VISIBLE : View.GONE);
        h.showAllButton.setOnClickListener(new ClickHandler(this, h, 8));
        // A fresh page adapter is built on every bind, so the sort options are re-read from the
        // activity each time.
        h.recyclerView.setAdapter(new VintageListAdapter(activity, wineId, VintageComparison.buildSortOptions((VintageComparison.ComparisonHost) activity)));
        h.tabLayout.setRecyclerView(h.recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vintage_comparison_wine_page, parent, false);
        ComparisonHolder holder = new ComparisonHolder(v);

        // Snapping is attached once per created holder; binding only swaps the adapter.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(holder.recyclerView);
        return holder;
    }

    public static class ComparisonHolder extends RecyclerView.ViewHolder {

        public final CustomTabLayout tabLayout;
        public final RecyclerView recyclerView;
        public final View showAllButton;

        public ComparisonHolder(View itemView) {
            super(itemView);

            tabLayout = itemView.findViewById(R.id.tab_layout);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            showAllButton = itemView.findViewById(R.id.show_all_vintages_available);
        }
    }

    /**
     * Each item is one sort option, and the tab labels are supplied through TitleResolver.
     */
    public static class VintageListAdapter extends RecyclerView.Adapter implements TitleResolver {
        public final FragmentActivity activity;
        public final List<VintageComparison.SortOption> vintages;
        public final long wineId;

        public VintageListAdapter(FragmentActivity activity, long wineId, List<VintageComparison.SortOption> vintages) {
            this.activity = activity;
            this.vintages = vintages;
            this.wineId = wineId;
        }

        @Override
        public int getItemCount() {
            // Null or empty options give zero pages.
            if (vintages == null || vintages.isEmpty()) {
                return 0;
            }
            return vintages.size();
        }

        @Override
        public int getTitleRes(Integer position) {
            if (vintages == null || vintages.isEmpty()) {
                // With no options this returns Integer.MIN_VALUE. Otherwise a position outside the
                // list makes get throw.
                return Integer.MIN_VALUE;
            }
            return VintageComparison.sortLabelRes(vintages.get(position));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ItemHolder holder = (ItemHolder) viewHolder;
            // A recycled page still holds its earlier rows, so they are removed before new ones
            // are inflated.
            holder.container.removeAllViews();

            // The selected id and prices are read at bind time, so each page reflects whatever the
            // host holds when it is bound.
            Long selectedVintageId = ((VintageComparison.ComparisonHost) activity).getSelectedVintageId();
            Map<Long, MerchantCheckoutPricesAndAvailability> merchantPrices = ((VintageComparison.ComparisonHost) activity).getMerchantPrices();
            List<Vintage> subList = VintageComparison.loadVintages(wineId, selectedVintageId, vintages.get(position), merchantPrices, 5);

            for (Vintage vintage : subList) {
                View view = LayoutInflater.from(activity).inflate(R.layout.vintage_comparison_item_view, holder.container, false);
                // Each row gets its own short-lived holder, since rows are plain child views
                // rather than recycled items.
                VintageComparison.VintageViewHolder vh = new VintageComparison.VintageViewHolder(view);
                VintageComparison.bindVintageItem(selectedVintageId, vintage, vh, merchantPrices);
                holder.container.addView(view);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vintage_comparison_wine_page_item, parent, false);
            return new ItemHolder(v);
        }

        public static class ItemHolder extends RecyclerView.ViewHolder {
            public final LinearLayout container;

            public ItemHolder(View itemView) {
                super(itemView);

                container = itemView.findViewById(R.id.container);
            }
        }
    }

    public interface VintageCountSource {
        int getVintageCount();
    }
}
