/*
 * RecyclerView adapter for a browsable list of wine regions made of country headers, regions and
 * regions with sub regions. Items live in two parallel lists that replaceItems fills with the same
 * entries, and every position lookup reads visibleRegions through synchronized getItem.
 * getItemViewType picks one of three holders, onCreateViewHolder wires their click handlers, and
 * onBindViewHolder fills them through bindRegionItem or bindCountryHeader. Once the adapter is
 * attached, a country header click smooth scrolls that header to the top, and two sticky header
 * decorations are drawn over the list.
 */
package adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.wine.list.RowActionClickListener;
import app.solbenor.ViewClickHandler;
import com.google.android.material.chip.Chip;
import com.soltator.elbevik.R;
import com.soltator.elbevik.R;
import com.soltator.elbevik.R;
import com.soltator.elbevik.R;
import com.soltator.views.TextUtils;
import com.soltator.views.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import market.WineStyleSelection;
import util.BandTypeResolver;

public class RegionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type for country headers, and the fallback for every resolved type other than 1 and 2.
     */
    public static final int COUNTRY_VIEW_TYPE = 0;
    /**
     * Both lists start with room for 100 items and are kept the same length and order; removeItems
     * and replaceItems change them together.
     */
    public final List<RegionItem> allRegions = new ArrayList<>(100);
    public List<RegionItem> visibleRegions = new ArrayList<>(100);
    /**
     * Filled once from the constructor's user styles, keyed by each selection's updatedAt; a
     * repeated key keeps the later selection.
     */
    public final Map<Long, WineStyleSelection> regionsById = new HashMap<>();
    /**
     * Set in onAttachedToRecyclerView; a country header click needs it and its layout manager to
     * be present.
     */
    public RecyclerView recyclerView;

    /**
     * One scroller is shared by all country headers and gets a new target on each click.
     */
    public final RecyclerView.SmoothScroller positionHelper;

    public RegionAdapter(Context context, List<WineStyleSelection> userStyles) {
        for (WineStyleSelection userStyle : userStyles) {
            regionsById.put(userStyle.updatedAt, userStyle);
        }
        // Stable ids come from getItemId, so each visible item needs a distinct wineId for
        // RecyclerView to tell rows apart.
        setHasStableIds(true);
        // Smooth scroller that snaps its target to the start.
        positionHelper = new LinearSmoothScroller(context) {
            @Override
            public int getVerticalSnapPreference() {
                return -1;
            }
        };
    }

    /**
     * Reads only the visible list; positions outside 0 to size minus 1 throw
     * IndexOutOfBoundsException.
     */
    public synchronized RegionItem getItem(int position) {
        return visibleRegions.get(position);
    }

    public final void removeItems(int positionStart, int itemCount) {
        // Each pass removes the element just after positionStart, so the later rows shift down.
        // For example, positionStart 4 and itemCount 2 remove the items first at 5 and 6 and keep
        // item 4. No adapter notification is sent here.
        for (int i = 0; i < itemCount; i++) {
            allRegions.remove(positionStart + 1);
            visibleRegions.remove(positionStart + 1);
        }
    }

    @Override
    public synchronized int getItemCount() {
        return visibleRegions.size();
    }

    @Override
    public synchronized long getItemId(int position) {
        return getItem(position).wineRegion.wineId;
    }

    @Override
    public int getItemViewType(int position) {
        // Only resolved ordinals 1 and 2 keep their own holder; everything else is drawn as a
        // country header.
        int type = BandTypeResolver.ordinalOf(getItem(position).type);
        if (type == 1 || type == 2) {
            return type;
        }
        return COUNTRY_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // The cases must match getItemViewType and the casts in onBindViewHolder: 2 builds a
        // RegionViewHolder, 1 a SubRegionViewHolder and anything else a CountryViewHolder.
        switch (viewType) {
            case 2:
                viewHolder = new RegionViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_region, parent, false));
                viewHolder.itemView.setOnClickListener(new RowActionClickListener(this, (RegionViewHolder) viewHolder, parent));
                break;
            case 1:
                viewHolder = new SubRegionViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_region, parent, false));
                // Sub region rows take two handlers, one on the whole row and one on the sub
                // regions text.
                viewHolder.itemView.setOnClickListener(new RowClickListener(this, viewHolder, parent, 0));
                ((SubRegionViewHolder) viewHolder).subRegions.setOnClickListener(
                        new ViewClickHandler(this, viewHolder, parent, 3));
                break;
            case COUNTRY_VIEW_TYPE:
            default:
                final CountryViewHolder countryHolder = new CountryViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_country, parent, false));
                viewHolder = countryHolder;
                // A country header scrolls up to the top of the list.
                viewHolder.itemView.setOnClickListener(view -> {
                    // The position is read at click time, so it follows later inserts and
                    // removals.
                    positionHelper.setTargetPosition(countryHolder.getAdapterPosition());
                    recyclerView.getLayoutManager().startSmoothScroll(positionHelper);
                });
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        final RegionItem item = getItem(position);
        // Switches on the holder's own type, which matches the class created for it in
        // onCreateViewHolder.
        switch (holder.getItemViewType()) {
            case 2:
                RegionViewHolder regionViewHolder = (RegionViewHolder) holder;
                // Plain region rows have no sub regions view, so null tells bindRegionItem to skip
                // that part.
                bindRegionItem(context, item, regionViewHolder.name, null,
                        regionViewHolder.ratings, regionViewHolder.notYetRated, regionViewHolder.avgRating);
                break;
            case 1:
                SubRegionViewHolder subRegionViewHolder = (SubRegionViewHolder) holder;
                bindRegionItem(context, item, subRegionViewHolder.name, subRegionViewHolder.subRegions,
                        subRegionViewHolder.ratings, subRegionViewHolder.notYetRated, subRegionViewHolder.avgRating);
                break;
            case COUNTRY_VIEW_TYPE:
            default:
                CountryViewHolder countryViewHolder = (CountryViewHolder) holder;
                bindCountryHeader(context, item, countryViewHolder.regionsIn, countryViewHolder.count);
        }
    }

    public final void bindRegionItem(Context context, RegionItem item, TextView name, TextView subRegions,
                                TextView ratings, TextView notYetRated, Chip avgRating) {
        // Holders are recycled, so each branch sets visibility both ways. A count of 3 shows the
        // plural text with 3, and a count of 0 hides the view.
        if (subRegions != null) {
            if (item.subRegionCount > 0) {
                subRegions.setVisibility(View.VISIBLE);
                subRegions.setText(context.getResources()
                        .getQuantityString(R.plurals.show_x_subregions, item.subRegionCount, item.subRegionCount));
            } else {
                subRegions.setVisibility(View.GONE);
            }
        }
        // A positive ratings count shows the count and the average chip and hides the not yet
        // rated label. Zero or less does the reverse and leaves the chip text as it was.
        if (item.wineRegion.ratingsCount > 0) {
            ratings.setText(context.getResources()
                    .getQuantityString(R.plurals.x_ratings, item.wineRegion.ratingsCount,
                            item.wineRegion.ratingsCount));
            ratings.setVisibility(View.VISIBLE);
            notYetRated.setVisibility(View.GONE);
            avgRating.setText(TextUtils.getRatingString(item.wineRegion.rating));
            avgRating.setVisibility(View.VISIBLE);
        } else {
            ratings.setVisibility(View.GONE);
            notYetRated.setVisibility(View.VISIBLE);
            avgRating.setVisibility(View.GONE);
        }
        name.setText(item.wineRegion.name);
    }

    /**
     * Fills a country header: the region name goes into the regions_in_x string parsed as HTML,
     * the flag drawable for the region's label goes at the start, and the count shows
     * subRegionCount.
     */
    public static void bindCountryHeader(Context context, RegionItem position, TextView regionsIn, TextView count) {
        regionsIn.setText(Html.fromHtml(context.getString(R.string.regions_in_x, position.wineRegion.name)));
        regionsIn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                ViewUtils.getCountryFlagDrawable(context, position.wineRegion.label), null, null, null);
        count.setText(context.getString(R.string._count, position.subRegionCount));
    }

    /**
     * Both lists get the same items in the given order, and callers must notify the adapter
     * themselves.
     */
    public synchronized void replaceItems(List<RegionItem> newItems) {
        allRegions.clear();
        visibleRegions.clear();
        allRegions.addAll(newItems);
        visibleRegions.addAll(newItems);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Each attach adds both decorations again; StickyHeaderDecoration2 casts the list's
        // adapter back to RegionAdapter.
        recyclerView.addItemDecoration(new StickyHeaderDecoration());
        recyclerView.addItemDecoration(new StickyHeaderDecoration2());
    }

    /**
     * Diff callback: areContentsTheSame compares whole items with equals, areItemsTheSame compares by wineId, and getChangePayload gives
     * no change payload.
     */
    public static class RegionDiffCallback extends DiffUtil.Callback {
        public final List<RegionItem> newItems;
        public final List<RegionItem> oldItems;

        public RegionDiffCallback(List<RegionItem> newItems, List<RegionItem> oldItems) {
            this.newItems = newItems;
            this.oldItems = oldItems;
        }

        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            return null;
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Identity is the region's wineId, the same value used for stable ids.
            return oldItems.get(oldItemPosition).wineRegion.wineId == newItems.get(newItemPosition).wineRegion.wineId;
        }
    }

    public static class RegionViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public Chip avgRating;
        public TextView ratings;
        public TextView notYetRated;

        public RegionViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            avgRating = view.findViewById(R.id.avg_rating);
            ratings = view.findViewById(R.id.ratings);
            notYetRated = view.findViewById(R.id.not_yet_rated);
        }
    }

    public static class CountryViewHolder extends RecyclerView.ViewHolder {
        public TextView regionsIn;
        public TextView count;

        public CountryViewHolder(View itemView) {
            super(itemView);
            regionsIn = itemView.findViewById(R.id.regions_in);
            count = itemView.findViewById(R.id.count);
        }
    }

    public static class SubRegionViewHolder extends RecyclerView.ViewHolder {
        public TextView subRegions;
        public TextView name;
        public Chip avgRating;
        public TextView ratings;
        public TextView notYetRated;

        public SubRegionViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            avgRating = view.findViewById(R.id.avg_rating);
            ratings = view.findViewById(R.id.ratings);
            notYetRated = view.findViewById(R.id.not_yet_rated);
            subRegions = view.findViewById(R.id.sub_regions);
        }
    }

    /**
     * One row of the list. Its type feeds getItemViewType and the sticky header, subRegionCount
     * feeds the sub region and country counts, and wineRegion supplies id, name, label and
     * ratings.
     */
    public static class RegionItem {
        public final int type;

        /**
         * Read by StickyHeaderDecoration2 for rows whose type matches 3, so those rows need a
         * non-null parent.
         */
        public final RegionItem parent;
        public final int subRegionCount;
        public WineStyleSelection wineRegion;
        public int position;

        public RegionItem(int type, long id, RegionItem parent, int subRegionCount, WineStyleSelection wineRegion) {
            this.type = type;
            this.parent = parent;
            this.subRegionCount = subRegionCount;
            this.wineRegion = wineRegion;
        }
    }
}
