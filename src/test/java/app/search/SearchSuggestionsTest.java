package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.click.WineSearchFragment;

import com.soltator.AppProcess;
import com.soltator.activities.SearchWineActivity;
import com.soltator.databasemanager.vivinomodels.WineSearchHistory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Date;

import soltator.database.DatabaseHelper;

/**
 * The wine search screen of a signed-in user, opened with an empty query: its suggestions are the
 * user's recent searches, newest first and three at a time until "show all", then the popular
 * searches; a tapped suggestion goes into the search field.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppProcess.SignedInApplication.class)
public class SearchSuggestionsTest {

    private SearchWineActivity activity;
    private RecyclerView list;

    @Before
    public void saveRecentSearchesAndOpenTheSearch() throws Exception {
        Context context = AppProcess.start();
        for (long id = 1; id <= 5; id++) {
            DatabaseHelper.getWineSearchHistoryDao2().insertOrReplace(new WineSearchHistory(id, "query " + id, new Date()));
        }
        activity = AppProcess.opened(Robolectric.buildActivity(SearchWineActivity.class, new Intent(context, SearchWineActivity.class)).setup());
        // The pager comes 250 ms after the start; the empty query reaches its search page after
        // the screen's 600 ms typing pause, on a timer's thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppProcess.await(() -> searchList() != null && searchList().getAdapter() instanceof SearchSectionsAdapter);
        list = searchList();
    }

    @After
    public void endProcess() throws Exception {
        if (activity.debouncer.timer != null) {
            activity.debouncer.timer.cancel();
        }
        AppProcess.end();
    }

    private RecyclerView searchList() {
        if (activity.pagerAdapter == null) {
            return null;
        }
        WineSearchFragment page = (WineSearchFragment) activity.pagerAdapter.getFragmentAt(0);
        return page == null ? null : page.recyclerView;
    }

    private RecyclerView.ViewHolder row(int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private String text(int position) {
        RecyclerView.ViewHolder holder = row(position);
        if (holder instanceof SearchSuggestionsSection.SuggestionViewHolder) {
            return ((SearchSuggestionsSection.SuggestionViewHolder) holder).labelView.getText().toString();
        }
        return ((TextView) holder.itemView.findViewById(soltator.web.app.R.id.sort_filter_title)).getText().toString();
    }

    @Test
    public void searchSuggestionsShowRecentSearchesNewestFirstThenAllOnShowAll() {
        assertTrue(list.getAdapter() instanceof SearchSectionsAdapter);
        // header, three recent searches, "show all", header, three popular searches
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("Recent searches", text(0));
        assertEquals("query 5", text(1));
        assertEquals("query 3", text(3));
        assertEquals("Pinot Noir", text(6));

        ((ShowAllItem.ShowAllViewHolder) row(4)).placeholder.performClick();

        // all five recent searches, no "show all" row any more
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("query 1", text(5));
        assertEquals("Popular searches", text(6));
    }

    @Test
    public void tappingASuggestionSearchesForIt() {
        row(2).itemView.performClick();

        assertEquals("query 4 ", activity.searchView.input.getText().toString());
    }
}
