/*
 * Assembles the search landing list from stored search history and a fixed popular-search array.
 * With any history, the bands are a Recent header, the recent suggestions and a show-all row at
 * index 2, followed by a Popular header and the popular suggestions. With no history, only the
 * last two bands exist. ShowAllClickListener relies on these fixed indices.
 */
package app.search;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.WineSearchHistory;
import com.soltator.databasemanager.vivinomodels.WineSearchHistoryDao;

import soltator.database.DatabaseHelper;

import java.util.List;

import soltator.web.app.R;

public class SearchSectionsAdapter extends bands.BandContainer implements ShowAllItem.ShowAllListener, SearchSuggestionsSection.SuggestionListener {
    public List<WineSearchHistory> history;
    public String[] popularSearches = CoreApplication.instance.getResources().getStringArray(R.array.search_popular_searches);
    public final SearchSelectionListener listener;

    public SearchSectionsAdapter(SearchSelectionListener listener) {
        // Loads every stored search, highest Id first.
        org.greenrobot.greendao.query.QueryBuilder<WineSearchHistory> queryBuilder = DatabaseHelper.getWineSearchHistoryDao2().queryBuilder();
        queryBuilder.orderDesc(WineSearchHistoryDao.Properties.Id);
        history = queryBuilder.list();
        this.listener = listener;

        if(history.size() > 0) {
            SortFilterHeader recentHeader = new SortFilterHeader(this, R.string.recent_searches);
            bands.add(recentHeader);

            SearchSuggestionsSection searchSuggestionsSection = new SearchSuggestionsSection(this, this, history, R.drawable.ic_search_history);
            bands.add(searchSuggestionsSection);
            ShowAllItem showAllItem = new ShowAllItem(this, this);
            bands.add(showAllItem);
        }

        SortFilterHeader popularHeader = new SortFilterHeader(this, R.string.popular_searches);
        bands.add(popularHeader);
        SearchSuggestionsSection searchSuggestionsSection = new SearchSuggestionsSection(this, this, popularSearches, R.drawable.ic_search_smoke_24dp);
        bands.add(searchSuggestionsSection);
        // More than three entries means the recent section starts trimmed to three, so the
        // show-all row is turned on; with exactly three it stays empty.
        if(history.size() > 3){
            ShowAllItem showAllItem = (ShowAllItem) bands.get(2);
            showAllItem.hasMore = true;
        }
    }

    public interface SearchSelectionListener{
        void logEvent(String query, String eventType);
    }
}
