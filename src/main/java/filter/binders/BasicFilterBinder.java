package filter.binders;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.GarvoDexSearch;
import com.soltator.garvodex.R;

import java.util.ArrayList;

import app.explore.SuggestionType;
import app.feed.ExploreResultsIntentBuilder;
import app.garvodex.filter.SliderTouchListener;
import app.garvodex.filter.GarvoDexFilter;
import explorer.GarvoDexSearchUtils;
import sections.SectionAdapter;
import sections.SectionHost;

/**
 * The explore tab's basic filter row: the wine types and price range of the stored explorer
 * search (a {@link GarvoDexFilter} on the wine_explorer_filter_basic layout), the chips that open
 * results for one type, food or style, and the price popup of the filter tabs.
 */
public class BasicFilterBinder extends SectionAdapter<BasicFilterBinder.FilterHolder> {
    public final FragmentActivity activity;
    /** The stored explorer search the row shows and edits. */
    public final GarvoDexSearch filterState;
    /** The price popup opened from this row, null until one is opened. */
    public FilterPopup popup;

    public BasicFilterBinder(FragmentActivity activity, SectionHost sectionHost) {
        super(sectionHost);
        this.activity = activity;
        GarvoDexSearch search = GarvoDexSearchUtils.getGarvoDexSearch();
        this.filterState = search != null ? search : GarvoDexSearchUtils.newEmptySearch();
    }

    /** The stored explorer search's price bounds: {minimum, maximum}, either may be null. */
    public static Float[] getPriceRange() {
        GarvoDexSearch search = GarvoDexSearchUtils.getGarvoDexSearch();
        if (search == null) {
            return new Float[]{null, null};
        }
        return new Float[]{search.getPrice_range_minimum(), search.getPrice_range_maximum()};
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wine_explorer_filter_basic, parent, false);
        return new FilterHolder(this, view);
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        // The market's price range as LoadPriceRangeWorker last stored it: the tab is bound again
        // when the worker's range arrives (GarvoDexFragment's PriceRangeFilter event).
        holder.filter.priceRange = GarvoDexSearchUtils.getDefaultPriceRange();
        holder.filter.applySearch(filterState, true);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /** The row's views: the filter over the search; letting go of the price slider stores it. */
    public static class FilterHolder extends RecyclerView.ViewHolder implements FilterCallback {
        public final BasicFilterBinder binder;
        public final GarvoDexFilter filter;

        public FilterHolder(BasicFilterBinder binder, View itemView) {
            super(itemView);
            this.binder = binder;
            this.filter = new GarvoDexFilter(itemView, this);
            this.filter.changeListener = this;
            if (filter.priceSlider != null) {
                filter.priceSlider.setOnTouchListener(new SliderTouchListener(filter));
            }
            View exploreButton = itemView.findViewById(R.id.explore_button);
            if (exploreButton != null) {
                exploreButton.setOnClickListener(new ExploreButtonClickListener(binder));
            }
        }

        /** Opens the results screen with one of its filter lists open (the extra names which). */
        public static void openFilter(FilterHolder holder, String filterArgument) {
            Context context = holder.itemView.getContext();
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), "com.soltator.activities.ExploreResultsActivity");
            intent.putExtra(filterArgument, true);
            context.startActivity(intent);
        }

        /** Opens the results for these types, foods or styles within the stored price range. */
        public void showResults(ArrayList<WineType> wineTypes, ArrayList<Long> foodIds, ArrayList<Long> styleIds, SuggestionType mainFilter) {
            Float[] price = getPriceRange();
            ExploreResultsIntentBuilder builder = new ExploreResultsIntentBuilder(itemView.getContext());
            builder.wineTypes = wineTypes;
            builder.foodIds = foodIds;
            builder.styleIds = styleIds;
            builder.mainFilter = mainFilter;
            builder.priceMin = price[0];
            builder.priceMax = price[1];
            builder.openResults();
        }

        @Override
        public void apply() {
            GarvoDexSearch search = binder.filterState;
            search.setPrice_range_minimum(filter.getMinPrice());
            search.setPrice_range_maximum(filter.getMaxPrice());
            if (filter.wineTypeAdapter != null) {
                search.setWine_types(filter.getSelectedWineTypes());
            }
            GarvoDexSearchUtils.saveGarvoDexSearch(search);
        }
    }

    /** Posted to open the price popup under the filter tabs. */
    public static class OpenPriceRangeEvent {
    }

    /** Posted to lay the open popups out again at the filter tab of this index. */
    public static class RelayoutPopupEvent {
        public final int selectedIndex;

        public RelayoutPopupEvent(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }
    }

    /**
     * The price filter shown in a popup under an anchor view (the filter tabs), over the search's
     * price range.
     */
    public static class FilterPopup {
        public final View anchor;
        public final GarvoDexSearch search;
        public int selectedIndex;
        public PopupWindow window;

        public FilterPopup(FragmentActivity activity, View anchor, GarvoDexSearch search) {
            this.anchor = anchor;
            this.search = search;
        }

        /** Shows the popup (again) for the filter tab at this index, with the current prices. */
        public void layout(FragmentActivity activity, int selectedIndex, boolean animate) {
            this.selectedIndex = selectedIndex;
            if (activity == null || anchor == null || anchor.getWindowToken() == null) {
                return;
            }
            View content = LayoutInflater.from(activity).inflate(R.layout.wine_explorer_filter_basic, null, false);
            GarvoDexFilter filter = new GarvoDexFilter(content, null);
            filter.applySearch(search, false);
            if (window != null) {
                window.dismiss();
            }
            window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            if (!animate) {
                window.setAnimationStyle(0);
            }
            window.showAsDropDown(anchor);
        }
    }

    /**
     * The special filters of the row (natural wines, then wine style awards); app.listeners.ClickHandler
     * opens their results (its default kind) for a row of this adapter.
     */
    public static class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
        public final Context context;
        public final int[] titles = {R.string.filter_natural, R.string.filter_wsa};

        public FilterAdapter(Context context) {
            this.context = context;
        }

        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_binder_item, parent, false));
        }

        @Override
        public void onBindViewHolder(FilterViewHolder holder, int position) {
            holder.name.setText(titles[position]);
        }

        @Override
        public int getItemCount() {
            return titles.length;
        }

        public static class FilterViewHolder extends RecyclerView.ViewHolder {
            public final android.widget.TextView name;

            public FilterViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.name);
            }
        }
    }
}
