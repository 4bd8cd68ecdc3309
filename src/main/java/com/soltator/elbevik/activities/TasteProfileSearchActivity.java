package com.soltator.elbevik.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.GrapeDao;
import com.soltator.databasemanager.vivinomodels.RegionDao;
import com.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.soltator.elbevik.R;

import java.util.ArrayList;
import java.util.List;

import app.checkout.listeners.SummaryMenuItemListener;
import soltator.database.DatabaseHelper;

/**
 * Search over the wine styles, regions and grapes the user wants in the shop (opened by the shop
 * onboarding and the taste questionnaire). Without search text the first few of each kind show;
 * with text every match does. Tapped rows are picked; the done item hands the picks back as
 * "taste profile search data" (SummaryMenuItemListener).
 */
public class TasteProfileSearchActivity extends TasteProfileSearchBaseActivity {

    public static final int POPULAR_COUNT = 5;

    /** Picked wine style ids. */
    public final List<Long> searchQuery = new ArrayList<>();
    /** Picked region ids. */
    public final List<Long> searchFilters = new ArrayList<>();
    /** Picked grape ids. */
    public final List<Long> searchOptions = new ArrayList<>();
    public SearchAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taste_profile_search);
        adapter = new SearchAdapter();
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        EditText searchText = findViewById(R.id.search_text);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                search(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        search("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem done = menu.add(R.string.done);
        done.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        done.setOnMenuItemClickListener(new SummaryMenuItemListener(this, 1));
        return true;
    }

    @Override
    public void onDestroy() {
        adapter.setCursor(null, false);
        super.onDestroy();
    }

    /** Rows: _id, type (WINE_STYLE, REGION or GRAPE), name; the text is passed as a parameter. */
    public void search(String text) {
        boolean fullList = !text.isEmpty();
        String limit = fullList ? "" : " LIMIT " + POPULAR_COUNT;
        String sql = "SELECT * FROM (SELECT " + WineStyleDao.Properties.Id.columnName + " AS _id, 'WINE_STYLE' AS type, "
                + WineStyleDao.Properties.Name.columnName + " AS name FROM " + DatabaseHelper.getWineStyleDao2().getTablename()
                + " WHERE name LIKE ? ORDER BY name" + limit + ")"
                + " UNION ALL SELECT * FROM (SELECT " + RegionDao.Properties.Id.columnName + ", 'REGION', "
                + RegionDao.Properties.Name.columnName + " AS name FROM " + DatabaseHelper.getRegionDao2().getTablename()
                + " WHERE name LIKE ? ORDER BY name" + limit + ")"
                + " UNION ALL SELECT * FROM (SELECT " + GrapeDao.Properties.Id.columnName + ", 'GRAPE', "
                + GrapeDao.Properties.Name.columnName + " AS name FROM " + DatabaseHelper.getGrapeDao2().getTablename()
                + " WHERE name LIKE ? ORDER BY name" + limit + ")";
        String like = "%" + text + "%";
        adapter.setCursor(DatabaseHelper.rawQuery(sql, new String[]{like, like, like}), fullList);
    }

    public final List<Long> picksOf(String type) {
        switch (type) {
            case "REGION":
                return searchFilters;
            case "GRAPE":
                return searchOptions;
            default:
                return searchQuery;
        }
    }

    public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Cursor cursor;
        /** True while the rows match search text, false for the first few of each kind. */
        public boolean fullList;

        public void setCursor(Cursor newCursor, boolean fullList) {
            if (cursor != null) {
                cursor.close();
            }
            cursor = newCursor;
            this.fullList = fullList;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return cursor != null ? cursor.getCount() : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CheckedTextView row = (CheckedTextView) getLayoutInflater()
                    .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            cursor.moveToPosition(position);
            final long id = cursor.getLong(0);
            final List<Long> picks = picksOf(cursor.getString(1));
            CheckedTextView row = (CheckedTextView) holder.itemView;
            row.setText(cursor.getString(2));
            row.setChecked(picks.contains(id));
            row.setOnClickListener(v -> {
                if (!picks.remove(id)) {
                    picks.add(id);
                }
                row.setChecked(picks.contains(id));
            });
        }
    }
}
