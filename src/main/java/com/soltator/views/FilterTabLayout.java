/*
 * Shows a horizontally scrolling row of filter tabs, one per category, each with an icon, a title
 * and a badge with the number of chosen items. populateTabStrip must run first: it stores the
 * helper and the category list that every later call indexes into, and it inflates one child of
 * mTabStrip per category in list order. A tap goes from the click listener through handleTabClick
 * and onTabClicked to selectTab. selectTab moves the strip indicator and restyles every tab before
 * the helper's onClick is told. Each tab's look is rebuilt by setViewState from
 * selectedFilterType, showSelectedState and the count the helper reports.
 */
package com.soltator.views;

import app.explore.FilterCategory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import app.feed.ExploreUtils;

import androidx.core.content.ContextCompat;

import java.util.List;

@SuppressWarnings({"FieldCanBeLocal", "unused", "FieldMayBeFinal"})
public class FilterTabLayout extends HorizontalScrollView {
    private final static String TAG = FilterTabLayout.class.getSimpleName();

    // Sole child of this scroll view; its children are the tab views, at the same positions as
    // their categories in filterTypes.
    public final FilterSlidingTabStrip mTabStrip;
    private boolean showSelectedState = true;
    private Context context;
    // Category drawn in the selected style; it is written by setSelectedTab and
    // setSelectedTabView.
    public FilterCategory selectedFilterType;
    // List passed to populateTabStrip; its order decides which strip child belongs to which
    // category.
    private List<FilterCategory> filterTypes;
    private IHelper iHelper;

    public FilterTabLayout(Context context) {
        this(context, null);
    }

    public FilterTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to the full width when the tabs are narrower than the
        // screen.
        setFillViewport(true);

        mTabStrip = new FilterSlidingTabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    // Restyles the tabs before the helper hears of the click, so the helper sees
    // selectedFilterType already updated. The helper receives this layout as its view, not the
    // tapped child.
    private void onTabClicked(final FilterCategory filterType, final FilterTabLayout.IHelper helper, View v) {
        selectTab(filterType);
        helper.onClick(this, filterType);
    }

    // The child-count check skips the work while the strip and the list disagree, for example
    // during a repopulate. A category not in the list leaves everything unchanged.
    private void selectTab(FilterCategory filterType) {

        if (mTabStrip.getChildCount() == filterTypes.size()) {

            for (FilterCategory filter : filterTypes) {
                if (filter.equals(filterType)) {

                    try {
                        // Moves the strip indicator to the tab's index with no scroll offset. Any
                        // exception from the strip is caught, so the tabs are still restyled
                        // below.
                        mTabStrip.onViewPagerPageChanged(filterTypes.indexOf(filter), 0);

                    } catch (Exception e) {
                    }
                    setSelectedTabView(filterType);
                    break;
                }
            }
        }
    }

    // Restyles all tabs without moving the indicator, so changed counts and badges show up.
    public void onFilterItemUpdate(FilterCategory filterType) {
        setSelectedTabView(filterType);
    }

    // Static bridge used by each tab's click listener, which holds only the layout, the category
    // and the helper.
    public static void handleTabClick(FilterTabLayout tab, final FilterCategory filterType, final IHelper helper, final View v) {
        tab.onTabClicked(filterType, helper, v);
    }

    // Old tabs are removed, so calling this again rebuilds the row from the new list.
    public synchronized void populateTabStrip(final IHelper iHelper, final List<FilterCategory> filterTypes) {
        // Must be assigned before the loop, because setViewState asks this helper for each tab's
        // count.
        this.iHelper = iHelper;
        this.filterTypes = filterTypes;
        mTabStrip.removeAllViews();

        for (final FilterCategory filterType : filterTypes) {
            // The view is inflated without a parent; it gets its layout params when
            // mTabStrip.addView attaches it.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.filter_tab_item, null , false);
            setViewState(view, filterType);
            view.setOnClickListener(v -> handleTabClick(FilterTabLayout.this, filterType, iHelper, v));
            mTabStrip.addView(view);
        }
    }

    // Selects by simulating a tap, which runs the full click path, including the helper's onClick.
    // The category must be in the list given to populateTabStrip, or getChildAt gets index -1 and
    // returns no view to click.
    public void setSelectedTab(FilterCategory filterType) {
        this.selectedFilterType = filterType;
        View view = mTabStrip.getChildAt(filterTypes.indexOf(filterType));
        view.performClick();
    }

    // Every tab is restyled, not just the old and the new one, because a tab's style also depends
    // on the helper's current count.
    public void setSelectedTabView(FilterCategory filterType) {
        this.selectedFilterType = filterType;

        if (mTabStrip.getChildCount() == filterTypes.size()) {
            for (FilterCategory filter : filterTypes) {
                View view = mTabStrip.getChildAt(filterTypes.indexOf(filter));
                setViewState(view, filter);
            }
        }
    }

    // Chooses one of three looks. The selected tab gets a bold title and the selected icon. An
    // unselected tab with a count above zero gets a light title and a filled icon. Any other tab
    // gets a dim title and an outline icon. For example, with the chosen tab set to COUNTRY, a
    // GRAPE tab with 2 chosen items gets the filled grape icon and a "2" badge.
    private void setViewState(View view, FilterCategory filterType) {
        final FilterTabLayout.ViewHolder item = new FilterTabLayout.ViewHolder(view);
        item.tabTitleView.setText(ExploreUtils.getFilterTitleRes(filterType));
        int selectedItemCount;
        // The badge is hidden first, so a reused view whose count dropped to 0 loses its old
        // badge.
        item.selectedItemCount.setVisibility(View.GONE);
        boolean selected = false;
        selectedItemCount = iHelper.getSelectedNumberOfItems(filterType);
        final int selectedItemCount_f = selectedItemCount;


        // With showSelectedState off, no tab ever gets the selected look, even the one in
        // selectedFilterType.
        if (showSelectedState && filterType.equals(this.selectedFilterType)) {
            selected = true;
            view.setSelected(true);

            item.tabTitleView.setTextColor(ContextCompat.getColor(context, R.color.ruby_bold));

            ImageView iv = item.tabImageView;

            switch (filterType) {
                case TYPE:
                    iv.setImageResource(R.drawable.ic_filter_wine_type_selected_24dp);
                    break;
                case COUNTRY:
                    iv.setImageResource(R.drawable.ic_filter_country_selected_24dp);
                    break;
                case GRAPE:
                    iv.setImageResource(R.drawable.ic_filter_grape_selected_24dp);
                    break;
                case STYLE:
                    iv.setImageResource(R.drawable.ic_filter_wine_style_selected_24dp);
                    break;
                case TASTE:
                    iv.setImageResource(R.drawable.ic_filter_taste_selected_24dp);
                    break;
                case REGION:
                    iv.setImageResource(R.drawable.ic_filter_region_selected_24dp);
                    break;
                case BOTTLE_SIZE:
                    iv.setImageResource(R.drawable.ic_filter_bottle_size_selected_24dp);
                    break;
                case PRICE:
                    iv.setImageResource(R.drawable.ic_nav_shop_fill);
                    break;
                case RATING:
                    iv.setImageResource(R.drawable.ic_rosette_selected_24);
                    break;
                case VINTAGE:
                    iv.setImageResource(R.drawable.ic_filter_vintage_selected_24dp);
                    break;
                case PAIRING:
                    iv.setImageResource(R.drawable.ic_filter_food_pairing_selected_24dp);
                    break;
                default:
                    iv.setImageResource(-1);
            }

        } else {
            view.setSelected(false);

            if (selectedItemCount_f > 0) {
                item.tabTitleView.setTextColor(ContextCompat.getColor(context, R.color.smoke_light));

                ImageView iv = item.tabImageView;

                switch (filterType) {
                    case TYPE:
                        iv.setImageResource(R.drawable.ic_filter_wine_type_fill_24dp);
                        break;
                    case COUNTRY:
                        iv.setImageResource(R.drawable.ic_filter_country_fill_24dp);
                        break;
                    case GRAPE:
                        iv.setImageResource(R.drawable.ic_filter_grape_fill_24dp);
                        break;
                    case STYLE:
                        iv.setImageResource(R.drawable.ic_filter_wine_style_fill_24dp);
                        break;
                    case TASTE:
                        iv.setImageResource(R.drawable.ic_filter_taste_fill_24dp);
                        break;
                    case REGION:
                        iv.setImageResource(R.drawable.ic_filter_region_fill_24dp);
                        break;
                    case BOTTLE_SIZE:
                        iv.setImageResource(R.drawable.ic_filter_bottle_size_fill_24dp);
                        break;
                    case PRICE:
                        iv.setImageResource(R.drawable.ic_nav_shop_fill);
                        break;
                    case RATING:
                        iv.setImageResource(R.drawable.ic_rosette_fill_24);
                        break;
                    case VINTAGE:
                        iv.setImageResource(R.drawable.ic_filter_vintage_fill_24dp);
                        break;
                    case PAIRING:
                        iv.setImageResource(R.drawable.ic_filter_food_pairing_fill_24dp);
                        break;
                    default:
                        iv.setImageResource(-1);
                        break;
                }

            } else {
                item.tabTitleView.setTextColor(ContextCompat.getColor(context, R.color.smoke_backdrop));

                ImageView iv = item.tabImageView;

                switch (filterType) {
                    case TYPE:
                        iv.setImageResource(R.drawable.ic_filter_wine_type_24dp);
                        break;
                    case COUNTRY:
                        iv.setImageResource(R.drawable.ic_filter_country_24dp);
                        break;
                    case GRAPE:
                        iv.setImageResource(R.drawable.ic_filter_grape_24dp);
                        break;
                    case STYLE:
                        iv.setImageResource(R.drawable.ic_filter_wine_style_24dp);
                        break;
                    case TASTE:
                        iv.setImageResource(R.drawable.ic_filter_taste_24dp);
                        break;
                    case REGION:
                        iv.setImageResource(R.drawable.ic_filter_region_24dp);
                        break;
                    case BOTTLE_SIZE:
                        iv.setImageResource(R.drawable.ic_filter_bottle_size_24dp);
                        break;
                    case PRICE:
                        iv.setImageResource(R.drawable.ic_nav_shop);
                        break;
                    case RATING:
                        iv.setImageResource(R.drawable.ic_rosette_24);
                        break;
                    case VINTAGE:
                        iv.setImageResource(R.drawable.ic_filter_vintage_24dp);
                        break;
                    case PAIRING:
                        iv.setImageResource(R.drawable.ic_filter_food_pairing_24dp);
                        break;
                    default:
                        iv.setImageResource(-1);
                        break;
                }
            }
        }

        // Sets the selected state again from the branch taken; when showSelectedState is off, the
        // view keeps the false set in the else branch.
        if (showSelectedState)
            view.setSelected(selected);

        if (selectedItemCount_f > 0) {
            item.selectedItemCount.setVisibility(View.VISIBLE);
            item.selectedItemCount.setText(Integer.toString(selectedItemCount_f));
            // The badge background follows the tab's state, so a selected tab with 3 items shows
            // "3" on the selected badge drawable.
            item.selectedItemCount.setBackgroundResource(selected ? R.drawable.filter_item_count_selected : R.drawable.filter_item_count);
        }
    }

    // Takes effect only when tabs are next restyled. The indicator is hidden whatever value is
    // passed.
    public void setShowSelectedState(boolean showSelectedState) {
        this.showSelectedState = showSelectedState;
        mTabStrip.showIndicator(false);
    }

    // Callback the owning screen supplies: onClick reports the chosen category, and
    // getSelectedNumberOfItems provides the count behind each tab's badge and style.
    public interface IHelper {
        void onClick(View v, FilterCategory filterType);

        int getSelectedNumberOfItems(FilterCategory filterType);
    }

    // Looks up the icon, title and badge views of one inflated filter_tab_item. setViewState
    // builds a new one on every call.
    public class ViewHolder {
        public final ImageView tabImageView;
        public final TextView tabTitleView;
        public final TextView selectedItemCount;

        public ViewHolder(View view) {
            tabImageView = view.findViewById(R.id.image_view);
            tabTitleView = view.findViewById(R.id.tab_title);
            selectedItemCount = view.findViewById(R.id.selected_item_count);
        }
    }
}
