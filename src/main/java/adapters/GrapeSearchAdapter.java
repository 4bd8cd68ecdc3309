/*
 * Backs a searchable RecyclerView list of wine styles, regions or grapes read from the database
 * through SQL assembled as strings. The Filter turns typed text into a full-text MATCH pattern and
 * runs a query from buildQuery and buildTableQuery. With empty text it runs the country-grouped
 * query or the fixed default list from queryDefault instead. publishResults swaps the resulting
 * cursor into the adapter. bindView reads the tableid and name columns, bolds the terms kept in
 * filterTerms, and looks up the row's id in the ratings list to choose between a not-rated message
 * and an average-rating chip, along with the matching click listener.
 */
package adapters;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.soltator.elbevik.R;

import app.feed.ExploreUtils;
import app.feed.ColorUtils;
import app.wine.WineCategory;
import app.wine.list.CursorRecyclerAdapter;
import market.WineStyleSelection;
import soltator.database.DatabaseHelper;

import java.text.Normalizer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GrapeSearchAdapter extends CursorRecyclerAdapter implements Filterable {

    /**
     * Default-list SQL, built by queryDefault only while null and then reused by every instance,
     * since the field is static.
     */
    public static String cachedQuery;

    /**
     * When true, queries join per-country counts, and empty input runs queryForGroups instead of
     * queryDefault.
     */
    public final boolean withCountryCounts;
    /**
     * Always a one-element list holding the category given to the constructor; the query builders
     * and bindView branch on what it contains.
     */
    public final List<WineCategory> categories;
    /**
     * Written by performFiltering on the filter's worker thread and read by bindView; filterTerms
     * holds the diacritic-stripped tokens, or null when the input is empty.
     */
    public boolean filterActive;
    public String[] filterTerms;
    public final GrapeSelectionListener listener;
    /**
     * Rows are matched to list items by wineId in bindView; when this is null, every row shows the
     * not-rated text.
     */
    @Nullable
    public List<WineStyleSelection> ratings;

    public GrapeSearchAdapter(Cursor cursor, GrapeSelectionListener listener, boolean withCountryCounts, WineCategory selectedCategory, @Nullable List<WineStyleSelection> ratings) {
        super(cursor);
        this.listener = listener;
        setHasStableIds(true);
        this.withCountryCounts = withCountryCounts;
        categories = Collections.singletonList(selectedCategory);
        this.ratings = ratings;
    }

    /**
     * Android runs performFiltering on a background thread and publishResults on the main thread.
     */
    public Filter filter = new Filter() {
        @Override
        public synchronized FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            String query = "";
            if (constraint != null) {
                query = constraint.toString();
            }
            // Null and empty input both count as no filter and fall back to the unfiltered queries
            // below.
            filterActive = !TextUtils.isEmpty(query);
            Cursor cursor;
            if (filterActive) {
                // NFD splits accented letters into base letter plus combining mark, and the marks
                // are then removed, so 'Grüner' becomes 'Gruner' before splitting.
                query = Normalizer.normalize(query, Normalizer.Form.NFD)
                        .replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
                // Splits on single spaces, so two adjacent spaces produce an empty token; 'a  b'
                // becomes the pattern '*a**b*'.
                String[] tokens = query.split(" ");
                filterTerms = tokens;
                // Full-text match pattern: every token wrapped in wildcards
                StringBuilder sb = new StringBuilder(100);
                sb.append("*");
                for (String token : tokens) {
                    sb.append(token);
                    sb.append("*");
                }
                // For example, 'pinot noir' gives '*pinot*noir*'.
                String bindString = sb.toString();
                // One binding per MATCH clause, i.e. per category table
                String[] bindings = new String[categories.size()];
                for (int i = 0; i < categories.size(); i++) {
                    bindings[i] = bindString;
                }
                String order;
                // Country-count ordering applies only to non-grape categories with counts on,
                // because buildTableQuery never adds countrycount for GRAPE.
                if (withCountryCounts && !categories.contains(WineCategory.GRAPE)) {
                    order = "ORDER BY countrycount desc, ordering, name";
                } else {
                    order = "ORDER BY ordering, name";
                }
                // withFiltering adds one MATCH (?) per table, bound in order to bindings;
                // shouldOrderByName is false so the order chosen above is kept.
                cursor = DatabaseHelper.rawQuery(buildQuery(categories, order, withCountryCounts, true, false), bindings);
            } else {
                filterTerms = null;
                if (withCountryCounts) {
                    cursor = queryForGroups(categories);
                } else {
                    cursor = queryDefault();
                }
                cursor.moveToFirst();
            }

            // A null cursor gives a zero count and null values, which publishResults ignores,
            // leaving the current cursor in place.
            if (cursor != null) {
                filterResults.count = cursor.getCount();
                filterResults.values = cursor;
            } else {
                filterResults.count = 0;
                filterResults.values = null;
            }

            return filterResults;
        }

        @Override
        public synchronized void publishResults(CharSequence constraint, FilterResults results) {
            if (results.values != null) {
                changeCursor((Cursor) results.values);
            }
        }
    };

    /**
     * Builds a fixed three-part UNION: WINE_STYLE rows for the first three default country filter
     * ids (ordering 1), three regions (2) and three grapes (3), sorted by ordering then name, so
     * styles come first. subList(0, 3) throws if fewer than three default ids exist.
     */
    public static Cursor queryDefault() {
        if (cachedQuery == null) {
            StringBuilder queryBuilder = new StringBuilder();
            queryBuilder.append(buildUnionPart("WINE_STYLE", 1, ExploreUtils.getDefaultCountryFilterIds().subList(0, 3)));
            queryBuilder.append(buildUnionPart("REGION", 2, Arrays.asList(383L, 394L, 25L)));
            queryBuilder.append(buildUnionPart("GRAPE", 3, Arrays.asList(2L, 5L, 14L)));
            queryBuilder.append("ORDER BY ordering, name");
            cachedQuery = queryBuilder.toString();
        }

        return DatabaseHelper.rawQuery(cachedQuery);
    }

    /**
     * Emits one SELECT of the columns the list reads, prefixed with UNION for every order except
     * 1, so the order-1 part must be appended first. The ids are joined straight into the IN list.
     */
    public static String buildUnionPart(String table, int order, List<Long> countryIds) {
        StringBuilder builder = new StringBuilder();
        if (order != 1) {
            builder.append("UNION ");
        }
        builder.append("").append("Select '").append(table).append("' || T.rowid, '").append(table);
        builder.append("', T.id AS tableid").append(", T.name as name, ");
        builder.append(order).append(" AS ordering,");
        builder.append(" T.rowid + ").append(idOffset(table)).append(" AS _id");
        builder.append(" FROM ").append(table).append(" T");
        builder.append(" WHERE tableid IN (").append(ColorUtils.joinWithoutNulls(countryIds)).append(") ");
        return builder.toString();
    }

    /**
     * Country counts are always joined here; for non-grape categories buildQuery ignores the order
     * passed and sorts by country name, then item name.
     */
    public static Cursor queryForGroups(List<WineCategory> categories) {
        String order;
        if (categories.contains(WineCategory.GRAPE)) {
            order = "ORDER BY ordering, name";
        } else {
            order = "ORDER BY countrycount desc, ordering, name";
        }
        return DatabaseHelper.rawQuery(buildQuery(categories, order, true, false, true));
    }

    /**
     * Appends one buildTableQuery per category present, always in the order WINE_STYLE, REGION,
     * GRAPE. A part gets a UNION prefix only when its category is not at index 0, and WINE_STYLE
     * never gets one. GRAPE is always built without countries. The query argument is an ORDER BY
     * clause, used unless shouldOrderByName is set for a non-grape list.
     */
    public static String buildQuery(List<WineCategory> categories, String query, boolean withCountries, boolean withFiltering, boolean shouldOrderByName) {
        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append(categories.contains(WineCategory.WINE_STYLE) ? buildTableQuery("WINE_STYLE", 1, withCountries, withFiltering, false) : "")
                .append(categories.contains(WineCategory.REGION) ? buildTableQuery("REGION", 2, withCountries, withFiltering, categories.indexOf(WineCategory.REGION) != 0) : "")
                .append(categories.contains(WineCategory.GRAPE) ? buildTableQuery("GRAPE", 3, false, withFiltering, categories.indexOf(WineCategory.GRAPE) != 0) : "");
        if (shouldOrderByName && !categories.contains(WineCategory.GRAPE)) {
            queryBuilder.append(" ORDER BY C.NAME, NAME");
        } else {
            queryBuilder.append(query);
        }

        return queryBuilder.toString();
    }

    // Offset added to rowid so that _id stays unique across the united tables
    public static int idOffset(String table) {
        // For example, GRAPE rowid 42 gives _id 1042, while WINE_STYLE ids are not shifted.
        switch (table) {
            case "REGION":
                return 1000000;
            case "GRAPE":
                return 1000;
            default:
                return 0;
        }
    }

    /**
     * Builds one SELECT joined on rowid to the table's virt_ full-text table. Non-grape tables
     * also join COUNTRY by code, which supplies the C.NAME sort key. With countries set, a grouped
     * subquery adds how many rows share each row's country as countrycount.
     */
    public static String buildTableQuery(String table, int order, boolean countries, boolean withFiltering, boolean union) {
        StringBuilder builder = new StringBuilder();
        if (union) {
            builder.append("UNION ");
        }
        String virtualTable = "virt_" + table;
        builder.append("Select '").append(table).append("' || T.rowid, '").append(table);
        builder.append("', T.id AS tableid").append(", T.name as name, ");
        builder.append(order).append(" AS ordering,");
        builder.append(" T.rowid + ").append(idOffset(table)).append(" AS _id");
        if (countries) {
            builder.append(", T.country as country");
            builder.append(", countries.count as countrycount");
        }
        builder.append(" FROM ").append(table).append(" T ");
        if (countries) {
            builder.append("JOIN (SELECT country, count(*) as count from ").append(table)
                    .append(" GROUP BY country) countries on T.country = countries.country ");
        }
        builder.append("JOIN ").append(virtualTable).append(" ON ").append(virtualTable);
        builder.append(".rowid = T.rowid ");
        if (!"GRAPE".equals(table)) {
            builder.append(" JOIN COUNTRY C ON C.CODE = T.COUNTRY ");
        }
        if (withFiltering) {
            // One placeholder per table, which is why performFiltering supplies one binding per
            // category.
            builder.append("WHERE ").append(virtualTable).append(" MATCH (?) ");
        }
        return builder.toString();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GrapeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grape_browser_search, parent, false));
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, Cursor cursor) {
        GrapeViewHolder viewHolder = (GrapeViewHolder) holder;
        // Column 2 is tableid and column 3 is name in every SELECT built above; this id is matched
        // against rating wineId and passed to the click listeners.
        final long grapeId = cursor.getLong(2);
        String name = cursor.getString(3);
        if (filterTerms != null && filterTerms.length > 0) {
            viewHolder.name.setText(com.soltator.views.TextUtils.addFilterBolding(viewHolder.name.getContext(), name, filterTerms, false, R.color.ruby));
        } else {
            viewHolder.name.setText(name);
        }
        // Each bind first resets the row to the not-rated state with the plain listener, so a
        // recycled view does not keep an earlier rating.
        viewHolder.notRatedYet.setVisibility(View.VISIBLE);
        // Since categories holds a single entry, the first matching branch sets the message.
        if (categories.contains(WineCategory.WINE_STYLE)) {
            viewHolder.notRatedYet.setText(R.string.you_have_not_rated_this_style);
        } else if (categories.contains(WineCategory.REGION)) {
            viewHolder.notRatedYet.setText(R.string.you_have_not_rated_this_region);
        } else if (categories.contains(WineCategory.GRAPE)) {
            viewHolder.notRatedYet.setText(R.string.you_have_not_rated_this_grape);
        }
        viewHolder.ratingsText.setVisibility(View.GONE);
        viewHolder.avgRating.setVisibility(View.GONE);
        viewHolder.itemView.setOnClickListener(new GrapeClickListener(this, grapeId));

        if (ratings != null) {
            // Stops at the first rating with this id; a match whose ratingsCount is 0 keeps the
            // not-rated state and the plain listener.
            for (WineStyleSelection row : ratings) {
                if (row.wineId == grapeId) {
                    final WineStyleSelection rating = row;
                    if (rating.ratingsCount > 0) {
                        viewHolder.notRatedYet.setVisibility(View.GONE);
                        viewHolder.ratingsText.setVisibility(View.VISIBLE);
                        viewHolder.avgRating.setVisibility(View.VISIBLE);
                        viewHolder.avgRating.setText(com.soltator.views.TextUtils.getRatingString(rating.rating));
                        viewHolder.ratingsText.setText(viewHolder.ratingsText.getContext().getResources().getQuantityString(R.plurals.x_ratings, rating.ratingsCount, rating.ratingsCount));
                        viewHolder.itemView.setOnClickListener(new GrapeRatingClickListener(this, rating, grapeId));
                    }
                    break;
                }
            }
        }

    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Declares no methods; both click listeners cast the adapter's listener to
     * GrapeBrowserActivity instead.
     */
    public interface GrapeSelectionListener {
    }

    /**
     * Holds the four child views, looked up once for each inflated row.
     */
    public static class GrapeViewHolder extends RecyclerView.ViewHolder {

        public final TextView name;
        public final TextView notRatedYet;
        public final Chip avgRating;
        public final TextView ratingsText;

        public GrapeViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            notRatedYet = itemView.findViewById(R.id.not_rated_yet);
            avgRating = itemView.findViewById(R.id.avg_rating);
            ratingsText = itemView.findViewById(R.id.ratings);
        }

    }
}
