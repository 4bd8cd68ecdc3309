package com.soltator.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.list.items.ShowMoreItem;
import app.listeners2.StylesItemClickListener;
import app.listeners2.WineStylesLoadCallback;
import app.wine.list.SectionedListAdapter;
import app.wine.list.WineStyleAdapter;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * All the wine styles the signed-in user has rated, by country (the first few of each, then a
 * "show more" row that opens the country's list), under the styles the server recommends.
 */
public class AllWinesStylesActivity extends BaseFragmentActivity {
    public static final int STYLES_PER_COUNTRY = 3;

    public ViewFlipper searchWineFlipper;
    public ListView mainListView;
    public List<UserWineStyle> userWineStyles;
    public ListAdapter recommendations;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_wines_styles);
        searchWineFlipper = findViewById(R.id.all_styles_flipper);
        mainListView = findViewById(R.id.all_styles_list);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.regional_styles);
        }
        mainListView.setOnItemClickListener(new StylesItemClickListener(this));

        QueryBuilder<UserWineStyle> query = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
        query.where(UserWineStyleDao.Properties.User_id.eq(CoreApplication.getUserId()));
        query.orderDesc(UserWineStyleDao.Properties.Ratings_count);
        userWineStyles = query.list();
        rebuildAdapter();
        searchWineFlipper.setDisplayedChild(userWineStyles.isEmpty() ? 1 : 2);

        apiService.getUsersWineStylesRecommendation(CoreApplication.getUserId()).enqueue(new WineStylesLoadCallback(this));
    }

    /** The recommended styles first, then the user's styles by country. */
    public void rebuildAdapter() {
        SectionedListAdapter adapter = new SectionedListAdapter(this);
        if (recommendations != null) {
            adapter.addSection(getString(R.string.recommended_styles), "", recommendations);
        }
        Map<String, List<UserWineStyle>> byCountry = new LinkedHashMap<>();
        for (UserWineStyle style : userWineStyles) {
            String country = style.getWineStyle() != null ? style.getWineStyle().getCountry() : null;
            if (country != null) {
                if (!byCountry.containsKey(country)) {
                    byCountry.put(country, new ArrayList<>());
                }
                byCountry.get(country).add(style);
            }
        }
        for (Map.Entry<String, List<UserWineStyle>> entry : byCountry.entrySet()) {
            String name = new Locale("", entry.getKey()).getDisplayCountry(CoreApplication.locale);
            adapter.addSection(name, String.valueOf(entry.getValue().size()), new CountryStylesAdapter(entry.getKey(), entry.getValue()));
        }
        mainListView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** A country's first styles and, when it has more, the row that shows them all. */
    public class CountryStylesAdapter extends BaseAdapter {
        public final WineStyleAdapter styles;
        public final ShowMoreItem showMore;

        public CountryStylesAdapter(String countryCode, List<UserWineStyle> countryStyles) {
            styles = new WineStyleAdapter(AllWinesStylesActivity.this, countryStyles.subList(0, Math.min(STYLES_PER_COUNTRY, countryStyles.size())));
            showMore = countryStyles.size() > STYLES_PER_COUNTRY ? new ShowMoreItem(AllWinesStylesActivity.this, countryCode) : null;
        }

        @Override
        public int getCount() {
            return styles.getCount() + (showMore != null ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position < styles.getCount() ? styles.getItem(position) : showMore;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position < styles.getCount() ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < styles.getCount()) {
                return styles.getView(position, convertView, parent);
            }
            return showMore.getView(getLayoutInflater(), convertView, parent);
        }
    }
}
