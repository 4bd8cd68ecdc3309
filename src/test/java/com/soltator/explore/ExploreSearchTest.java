package com.soltator.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.AppProcess;
import com.soltator.activities.MainActivity;
import com.soltator.activities.SearchWineActivity;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.fragments.SearchAllSoltatorFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.search.SearchResultsAdapter;
import soltator.web.app.R;

/** A wine searched by name from the Explore tab (the search service answers from the stand-in's catalogue), and its page. */
@RunWith(RobolectricTestRunner.class)
public class ExploreSearchTest {
    private SearchWineActivity search;
    private SearchAllSoltatorFragment results;

    @Before
    public void openSearchFromExploreTab() throws Exception {
        Context context = AppProcess.startWithServer();
        AppProcess.signUp("ann@example.com");
        // The main screen on its Explore tab (show_tab, as the app opens it), the user's finger on its search header's text.
        MainActivity main = AppProcess.opened(Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class).putExtra("show_tab", 1)).setup());
        ShadowLooper.idleMainLooper();
        AppProcess.tap(main.findViewById(R.id.search_header_text));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchWineActivity.class.getName(), opened.getComponent().getClassName());
        search = AppProcess.opened(Robolectric.buildActivity(SearchWineActivity.class, opened).setup());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        results = (SearchAllSoltatorFragment) search.pagerAdapter.getFragmentAt(0);
    }

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void searchWineByName_fromExploreTab_opensItsPage() throws Exception {
        ((TextView) search.findViewById(R.id.editText_input)).setText("rioja reserva");
        AppProcess.await(() -> results.recyclerView.getAdapter() instanceof SearchResultsAdapter);
        RecyclerView rows = results.recyclerView;
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);

        // Only the wine of that name is found, with its winery, region and country.
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Rioja Reserva", ((TextView) row.findViewById(R.id.winename_textView)).getText().toString());
        assertEquals("Bodegas Alcorta", ((TextView) row.findViewById(R.id.wineryname_textView)).getText().toString());
        assertEquals("Rioja, Spain", ((TextView) row.findViewById(R.id.winelocation_textView)).getText().toString());

        row.performClick();
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(VintageDetailsActivity.class.getName(), page.getComponent().getClassName());
        VintageDetailsActivity wine = AppProcess.opened(Robolectric.buildActivity(VintageDetailsActivity.class, page).setup());
        AppProcess.await(() -> wine.vintage != null);
        ShadowLooper.idleMainLooper();
        // The wine's own page (a query with no year opens the vintage its hit gives with no year), its header
        // (the shop's wine cards on the page use the same view ids).
        List<String> names = texts(wine.getWindow().getDecorView(), R.id.wine_name, new ArrayList<>());
        assertTrue(names.toString(), names.contains("Rioja Reserva 2016"));
        assertTrue(texts(wine.getWindow().getDecorView(), R.id.winery_name, new ArrayList<>()).contains("Bodegas Alcorta"));
    }

    private static List<String> texts(View view, int id, List<String> into) {
        if (view.getId() == id && view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), id, into);
            }
        }
        return into;
    }

    @Test
    public void searchWineByName_noWineOfThatName_showsNoWinesFound() throws Exception {
        ((TextView) search.findViewById(R.id.editText_input)).setText("zinfandel");
        View noResult = results.getView().findViewById(R.id.no_result_wrapper);
        AppProcess.await(() -> results.wineListLoader != null && !results.wineListLoader.searching && noResult.getVisibility() == View.VISIBLE);
        assertTrue(!(results.recyclerView.getAdapter() instanceof SearchResultsAdapter));
        assertEquals(search.getString(R.string.no_wines_found),
                ((TextView) noResult.findViewById(R.id.no_wine_found_TextView)).getText().toString());
    }
}
