/*
 * Builds the filter screen's section binders and maps each list position to the section that draws
 * it. The constructor registers the header image, basic filter, year header and popular searches
 * binders in the inherited sections map. recentSearches is not set here, so the position mapping
 * leaves out the recent-search rows until that field is assigned and reports at least one item.
 * The layout is: header image, basic filter, an optional recent block (header, rows, show-all),
 * then one popular-searches row.
 */
package app.filter;

import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import sections.AdapterContext;
import filter.binders.BasicFilterBinder;
import filter.binders.PopularSearchesAdapter;
import filter.binders.RecentSearchesAdapter;
import filter.binders.SearchHeaderAdapter;
import filter.binders.ShowAllAdapter;
import filter.binders.YearHeaderAdapter;
import popular.PopularSearchItem;

/**
 * Adapter that maps the filter screen's list positions to its sections.
 */
public class FilterSectionAdapter extends AdapterContext {
    /**
     * The recent searches binder.
     */
    public RecentSearchesAdapter recentSearches;

    public ShowAllAdapter sectionBinder;

    /**
     * The activity that owns this view.
     */
    public FragmentActivity activity;

    public BasicFilterBinder basicFilterBinder;

    public YearHeaderAdapter headerBinder;

    public PopularSearchesAdapter popularSearchBinder;

    public FilterSectionAdapter(FragmentActivity activity) {
        this.activity = activity;
        sections.put(Section.HEADER_IMAGE, new SearchHeaderAdapter(activity, this));

        basicFilterBinder = new BasicFilterBinder(activity, this);
        sections.put(Section.BASIC_FILTER, basicFilterBinder);

        headerBinder = new YearHeaderAdapter(this);
        sections.put(Section.HEADER, headerBinder);

        // Arrays.asList over the fresh values() array gives a fixed-size list, so shuffle works on
        // it. subList(0, 5) then keeps five random items and needs at least five enum constants,
        // or it throws.
        List<PopularSearchItem> popularSearchItems = Arrays.asList(PopularSearchItem.values());
        Collections.shuffle(popularSearchItems);
        popularSearchItems = popularSearchItems.subList(0, 5);
        PopularSearchItem.prepareItems(popularSearchItems);
        popularSearchBinder = new PopularSearchesAdapter(this, popularSearchItems, 2);
        sections.put(Section.POPULAR_SEARCH, popularSearchBinder);
    }

    @Override
    public Enum getSectionType(int position) {
        // The position is used directly as an ordinal, so only 0 to 5 are valid; anything larger
        // throws ArrayIndexOutOfBoundsException.
        return Section.values()[position];
    }

    @Override
    public Enum getSectionForPosition(int position) {
        if (position == 0) {
            return Section.HEADER_IMAGE;
        } else if (position == 1) {
            return Section.BASIC_FILTER;
        } else {
            // startPos holds the last position used so far, starting at the basic filter row.
            int startPos = 1;

            // Recent searches, when present, add a header, their rows and a show-all row.
            Integer recentHeader = null;
            // Example with 3 recent searches: the header is at 2, the rows at 3 to 5, show-all at
            // 6 and popular at 7. With none, popular is at 2.
            if ((recentSearches != null ? recentSearches.getItemCount() : 0) > 0) {
                startPos++;
                recentHeader = startPos;
            }


            if (recentHeader != null) {
                if (position == recentHeader) {
                    return Section.HEADER;
                }
                int recentStart = recentHeader + 1;

                // recentEnd is inclusive: the header position plus the item count.
                int recentEnd = recentHeader + (recentSearches != null ? recentSearches.getItemCount() : 0);
                if (position >= recentStart && position <= recentEnd) {
                    return Section.RECENT_SEARCH;
                }

                int sectionPos = recentEnd + 1;
                if (position == sectionPos) {
                    return Section.SHOW_ALL;
                }
                startPos = sectionPos;
            }


            int popularSearchPos = startPos + 1;
            if (position == popularSearchPos) {
                return Section.POPULAR_SEARCH;
            }

            // Any position past the popular row is rejected, so the item count reported for this
            // list must match this layout.
            throw new IllegalArgumentException("position " + position + " not handled");
        }
    }

    public enum Section {

        HEADER_IMAGE, BASIC_FILTER, HEADER, RECENT_SEARCH, SHOW_ALL, POPULAR_SEARCH
    }
}
