package app.search;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.soltator.databasemanager.vivinomodels.WineSearchHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import soltator.database.DatabaseHelper;
import soltator.database.DatabaseTestApplication;

/**
 * The wine search screen's suggestions: the user's recent searches, newest first and three at a
 * time until "show all", then the popular searches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatabaseTestApplication.class)
public class SearchSuggestionsTest {

    private final List<String> logged = new ArrayList<>();
    private FrameLayout parent;

    @Before
    public void saveRecentSearches() {
        Context app = ApplicationProvider.getApplicationContext();
        parent = new FrameLayout(app);
        for (long id = 1; id <= 5; id++) {
            DatabaseHelper.getWineSearchHistoryDao2().insertOrReplace(new WineSearchHistory(id, "query " + id, new Date()));
        }
    }

    private RecyclerView.ViewHolder row(SearchSectionsAdapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private String text(SearchSectionsAdapter adapter, int position) {
        RecyclerView.ViewHolder holder = row(adapter, position);
        if (holder instanceof SearchSuggestionsSection.SuggestionViewHolder) {
            return ((SearchSuggestionsSection.SuggestionViewHolder) holder).labelView.getText().toString();
        }
        return ((TextView) holder.itemView.findViewById(soltator.web.app.R.id.sort_filter_title)).getText().toString();
    }

    @Test
    public void searchSuggestionsShowRecentSearchesNewestFirstThenAllOnShowAll() {
        SearchSectionsAdapter adapter = new SearchSectionsAdapter((query, eventType) -> logged.add(query));

        // header, three recent searches, "show all", header, three popular searches
        assertEquals(9, adapter.getItemCount());
        assertEquals("Recent searches", text(adapter, 0));
        assertEquals("query 5", text(adapter, 1));
        assertEquals("query 3", text(adapter, 3));
        assertEquals("Pinot Noir", text(adapter, 6));

        ShowAllItem.ShowAllViewHolder showAll = (ShowAllItem.ShowAllViewHolder) row(adapter, 4);
        showAll.placeholder.performClick();

        // all five recent searches, no "show all" row any more
        assertEquals(10, adapter.getItemCount());
        assertEquals("query 1", text(adapter, 5));
        assertEquals("Popular searches", text(adapter, 6));
    }

    @Test
    public void tappingASuggestionSearchesForIt() {
        SearchSectionsAdapter adapter = new SearchSectionsAdapter((query, eventType) -> logged.add(query));

        row(adapter, 2).itemView.performClick();

        assertEquals(1, logged.size());
        assertEquals("query 4", logged.get(0));
    }
}
