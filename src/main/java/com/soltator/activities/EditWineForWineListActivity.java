package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.soltator.databasemanager.othermodels.WineType;
import app.list.items.ShowMoreItem;

import app.list.items.ListItem;
import app.list.items.WineListItem;
import app.listeners2.ScrollToTopRunnable;
import app.wine.list.MixedListAdapter;
import app.wine.search.AlgoliaWineSearch;

import soltator.web.app.R;

/**
 * Picks the wine of one scanned wine-list line (WineListResultActivity, request 2): searches the
 * scanned text ("search_for") and lists the hits; a tapped wine goes to SelectVintageActivity for
 * its year, and the screen returns wine_id, vintage_year and the text searched (finalSearchString).
 */
public class EditWineForWineListActivity extends BaseFragmentActivity implements AlgoliaWineSearch.SearchListener {
    public static final int HITS_PER_PAGE = 30;

    public ListView wineListView;
    public ProgressBar progressBar;
    public TextView noWineMatchText;
    public final List<ListItem> items = new ArrayList<>();
    public AlgoliaWineSearch searchController;
    public String searchFor;
    public long wineId;
    /** The hits by wine type; a section shows its first rows until its "show all" row is tapped. */
    public final Map<WineType, WineTypeSection> wineTypeSections = new LinkedHashMap<>();
    /** The rows built from the sections, until a section changes. */
    public List<ListItem> cachedItems;

    public static class WineTypeSection {
        public static final int FIRST_ROWS = 3;
        public final List<ListItem> rows = new ArrayList<>();
        public boolean showAll;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_winelist);
        wineListView = (ListView) findViewById(R.id.listviewWineListActivity);
        progressBar = (ProgressBar) findViewById(R.id.list_loadingProgress);
        noWineMatchText = (TextView) findViewById(R.id.no_wine_match_TextView);
        wineListView.setAdapter(new MixedListAdapter(this, items));

        searchFor = getIntent().getStringExtra("search_for");
        searchController = new AlgoliaWineSearch(this);
        // Texts shorter than 3 characters are never searched: the screen shows no match.
        if (searchController.search(AlgoliaWineSearch.DEFAULT_PAGE, HITS_PER_PAGE, searchFor)) {
            progressBar.setVisibility(View.VISIBLE);
            noWineMatchText.setVisibility(View.GONE);
        } else {
            showNoMatch();
        }
    }

    @Override
    public void onDestroy() {
        searchController.cancelSearch();
        super.onDestroy();
    }

    @Override
    public void onResults(List<AlgoliaWineSearch.SearchResult> results, String query, long page) {
        runOnUiThread(() -> {
            progressBar.setVisibility(View.GONE);
            items.clear();
            for (AlgoliaWineSearch.SearchResult result : results) {
                VintageBackend vintage = new VintageBackend();
                vintage.wine = result.wine;
                vintage.image = result.wine.image;
                items.add(new WineListItem(this, R.layout.search_wine_item, vintage));
            }
            ((MixedListAdapter) wineListView.getAdapter()).notifyDataSetChanged();
            if (items.isEmpty()) {
                showNoMatch();
            } else {
                noWineMatchText.setVisibility(View.GONE);
                new ScrollToTopRunnable(this).run();
            }
        });
    }

    @Override
    public void onError(Throwable exception) {
        runOnUiThread(() -> {
            progressBar.setVisibility(View.GONE);
            showNoMatch();
        });
    }

    /** The list's rows from the sections: each section's first rows, or all once shown in full. */
    public void buildItems() {
        if (cachedItems == null) {
            cachedItems = new ArrayList<>();
            for (Map.Entry<WineType, WineTypeSection> entry : wineTypeSections.entrySet()) {
                WineTypeSection section = entry.getValue();
                if (section.showAll || section.rows.size() <= WineTypeSection.FIRST_ROWS) {
                    cachedItems.addAll(section.rows);
                } else {
                    cachedItems.addAll(section.rows.subList(0, WineTypeSection.FIRST_ROWS));
                    ShowMoreItem showMore = new ShowMoreItem(null, null);
                    showMore.wineActivityRef = new java.lang.ref.WeakReference<>(this);
                    showMore.wineType = entry.getKey();
                    cachedItems.add(showMore);
                }
            }
        }
        items.clear();
        items.addAll(cachedItems);
    }

    public void updateList() {
        ((MixedListAdapter) wineListView.getAdapter()).notifyDataSetChanged();
    }

    public void showNoMatch() {
        progressBar.setVisibility(View.GONE);
        wineListView.setVisibility(View.GONE);
        noWineMatchText.setVisibility(View.VISIBLE);
    }

    /** A tapped wine: the user picks its year next (request 2). */
    public void openWine(long wineId) {
        this.wineId = wineId;
        Intent intent = new Intent(this, SelectVintageActivity.class);
        if (!TextUtils.isEmpty(searchFor)) {
            intent.putExtra("vintage_name", searchFor);
        }
        intent.putExtra("from", "EditWineForWineListActivity");
        intent.putExtra("local_wine_id", wineId);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled year pick leaves the list open for another wine.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            Intent result = new Intent();
            result.putExtra("wine_id", wineId);
            result.putExtra("vintage_year", data.getStringExtra("vintage_year"));
            result.putExtra("finalSearchString", searchFor);
            setResult(RESULT_OK, result);
            supportFinishAfterTransition();
        }
    }
}
