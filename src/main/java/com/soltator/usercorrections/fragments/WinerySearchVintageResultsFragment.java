/*
 * Searches the vintages of one winery in the local database. Each NamedFlag query event cancels
 * the running AsyncTask, if any. For a non-empty trimmed query it starts a new task that builds
 * and runs a raw SQL query in the background, then on the main thread either fills the
 * VintageLoadingAdapter with the matches or empties it. Only the latest task is kept in
 * searchTask; it is cleared when it completes and cancelled on destroy.
 */
package com.soltator.usercorrections.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.vintage.VintageLoadingAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.databasemanager.vivinomodels.WineryDao;
import com.soltator.usercorrections.R;

import soltator.database.DatabaseHelper;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import flags.NamedFlag;

import search.SearchItem2;

import app.wine.search.AlgoliaWineSearch;

public class WinerySearchVintageResultsFragment extends VintageBoxFragment {

    public AsyncTask<Void, Void, List<Vintage>> searchTask;
    public long wineryId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        wineryId = getArguments().getLong("arg_winery_id");

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        // Loading adapter in grid mode when more than one column was requested, replacing the
        // adapter set by the base class.
        adapter = new VintageLoadingAdapter((AppCompatActivity) getActivity(), columnCount > 1);
        if (columnCount <= 1) {
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setAdapter(adapter);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final NamedFlag event) {
        final String query = event.name.trim();
        // Cancelling the previous task means its onPostExecute never runs, so stale results cannot
        // overwrite newer ones.
        if(searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
        if(!TextUtils.isEmpty(query)) {
            searchTask = new AsyncTask<Void, Void, List<Vintage>>() {
                @Override
                protected List<Vintage> doInBackground(final Void... params) {
                    // Runs on a background thread with the untrimmed text; search skips empty
                    // pieces left by extra spaces.
                    return search(event.name, wineryId);
                }

                @Override
                protected void onPostExecute(final List<Vintage> vintages) {
                    // On a match, the user vintage is loaded to decide the loading row, which is
                    // shown only when that vintage has a label scan.
                    if (!vintages.isEmpty()) {
                        UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(getArguments().getLong("arg_user_vintage_id"));

                        VintageLoadingAdapter loadingAdapter = (VintageLoadingAdapter) adapter;
                        List<SearchItem2> searchItems = AlgoliaWineSearch.wrapVintages(vintages);
                        boolean hasLabelScan = userVintage.getLabelScan() != null;
                        loadingAdapter.filterText = query;
                        loadingAdapter.items = searchItems;
                        loadingAdapter.showLoading = hasLabelScan;
                        loadingAdapter.notifyDataSetChanged();
                    } else {
                        // No matches clears the list instead of leaving earlier results on screen.
                        adapter.items = Collections.emptyList();
                        adapter.notifyDataSetChanged();
                    }
                    searchTask = null;
                }
            };
            searchTask.execute();
        }
    }

    /**
     * Builds the clauses after the FROM of a greenDAO raw query, where T is the vintage table,
     * joined to its wine and that wine's winery. Each term must match in either the wine name or
     * the vintage name, and bound parameters carry every user value.
     */
    private List<Vintage> search(String query, long wineryId) {
        if(TextUtils.isEmpty(query)) {
            return Collections.emptyList();
        }

        String[] terms = query.split(" ");
        // Only the first 30 space-separated terms are used; a 40-word query searches its first 30.
        int max = Math.min(30, terms.length);
        ArrayList<Object> params = new ArrayList<>();

        StringBuilder builder = new StringBuilder();
        builder.append("left join WINE w on(T.").append(VintageDao.Properties.Wine_id.columnName).append("=").append("w.").append(WineDao.Properties.Id.columnName).append(") ");
        builder.append("left join WINERY wi on(wi.").append(WineryDao.Properties.Id.columnName).append("=").append("w.").append(WineDao.Properties.Winery_id.columnName).append(") ");
        builder.append("  where ");

        // Despite its name, this is set once a term clause has been written, so " and " goes only
        // between clauses.
        boolean first = false;

        for(int i = 0; i < max; i++) {
            String term = terms[i];

            // Vowels become single-character glob wildcards so accented spellings still match
            String termToLower = Normalizer.normalize(term, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+","").
                    replaceAll("[aeiou]", "?").replaceAll("[AEIOU]", "?");

            if(TextUtils.isEmpty(termToLower)) {
                continue;
            }

            if(first) {
                builder.append(" and ");
            }

            first = true;

            String glob1 = termToLower;
            // GLOB is case-sensitive in SQLite, so a variant with a capitalised first letter is
            // also tried, e.g. "R?s?".
            String glob2 = Character.toUpperCase(termToLower.charAt(0)) + termToLower.substring(1);

            builder.append("(");
            builder.append("w.").append(WineDao.Properties.Name.columnName).append(" like ?")
                    .append(" OR ")
                    .append(" w.").append(WineDao.Properties.Name.columnName).append(" glob ?")
                    .append(" OR ")
                    .append(" w.").append(WineDao.Properties.Name.columnName).append(" glob ?");

            builder.append(" OR ").append("T.").append(VintageDao.Properties.Name.columnName).append(" like ?");
            builder.append(" OR ").append("T.").append(VintageDao.Properties.Name.columnName).append(" glob ?");
            builder.append(" OR ").append("T.").append(VintageDao.Properties.Name.columnName).append(" glob ?");

            // Six values per term, in the order of the six placeholders above. The LIKE patterns
            // use the raw term, and the GLOB patterns use the vowel-wildcard forms.
            params.add("%" + term + "%");
            params.add("*" + glob1 + "*");
            params.add("*" + glob2 + "*");
            params.add("%" + term + "%");
            params.add("*" + glob1 + "*");
            params.add("*" + glob2 + "*");

            builder.append("  )");
        }

        // The winery id is the last parameter, matching the placeholder appended just below.
        params.add(wineryId);

        builder.append(" AND wi.").append(WineryDao.Properties.Id.columnName).append("  = ? ");
        // Grouping by wine id keeps one vintage row per wine. Rows are ordered by vintage name,
        // and at most 100 are returned.
        builder.append(" group by ").append("w.").append(WineDao.Properties.Id.columnName);

        builder.append(" order by ").append("T.").append(VintageDao.Properties.Name.columnName).append(" asc");
        builder.append(" limit 100");

        return DatabaseHelper.getVintageDao2().queryRawCreateListArgs(builder.toString(), params).list();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
