/*
 * Cursor-backed RecyclerView adapter that lists wine styles, regions or grapes from the local
 * database and filters them as text is typed. Its Filter builds SQL from the static helpers. Typed
 * text produces a full-text MATCH query over the virt_ tables. Empty text produces either a
 * per-type query or a cached fixed union query. publishResults swaps in the resulting cursor.
 * bindView reads columns by index, bolds the matched words and looks up each row in userRatings to
 * choose between the rated and unrated layout and click listener.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.soltator.elbevik.R;

import soltator.database.DatabaseHelper;
import app.feed.ColorUtils;
import app.feed.ExploreUtils;
import app.wine.list.CursorRecyclerAdapter;
import market.WineStyleSelection;
import app.wine.WineCategory;

import java.text.Normalizer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StyleSearchAdapter extends CursorRecyclerAdapter implements Filterable {
    /**
     * Static cache filled on the first call to getAllStylesCursor, so every adapter instance
     * shares one built query string.
     */
    public static String unionQuery;
    /**
     * Built from the constructor's single category, so each adapter searches exactly one type.
     */
    public final List<WineCategory> filterTypes;
    /**
     * When true, queries add per-country counts and order by that count, except when grapes are
     * searched.
     */
    public final boolean rated;
    /**
     * Query words with accents stripped, read by bindView for bolding; null when no text filter is
     * active.
     */
    public String[] filterWords;
    public boolean filtering;
    public final OnItemClickListener listener;
    public Filter filter = new Filter() {
        @Override
        public synchronized FilterResults performFiltering(CharSequence constraint) {
            String queryText = constraint != null ? constraint.toString() : "";
            filtering = !TextUtils.isEmpty(queryText);

            Cursor cursor;
            if (filtering) {
                // NFD splits accented letters into base letter plus mark, and the marks are then
                // removed, so "Rosé" becomes "Rose".
                queryText = Normalizer.normalize(queryText, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
                // Splits on single spaces only, so a double space yields an empty word.
                filterWords = queryText.split(" ");
                StringBuilder b = new StringBuilder(100);
                // Wraps every word in stars. For example, "pinot noir" becomes "*pinot*noir*".
                b.append("*");
                for (String filterWord : filterWords) {
                    b.append(filterWord)
                            .append("*");
                }
                queryText = b.toString();
                // buildQuery emits one MATCH (?) per listed type, so this supplies one copy of the
                // pattern for each placeholder.
                String[] parameters = new String[filterTypes.size()];
                for (int i = 0; i < filterTypes.size(); i++) {
                    parameters[i] = queryText;
                }
                String orderByPart = "ORDER BY ordering, name";
                // Grapes have no country columns, so country-count ordering is only used for rated
                // style or region searches.
                if (rated && !filterTypes.contains(WineCategory.GRAPE)) {
                    orderByPart = "ORDER BY countrycount desc, ordering, name";
                }
                cursor = DatabaseHelper.rawQuery(
                        buildQuery(filterTypes, orderByPart, rated, true, false),
                        parameters
                );
            } else {
                filterWords = null;
                // Rated mode lists the whole current type. Unrated mode uses the fixed union
                // across all three types.
                cursor = rated ? getCursorForTypes(filterTypes) : getAllStylesCursor();
                cursor.moveToFirst();
            }

            final FilterResults results = new FilterResults();
            // A null cursor reports zero results, and publishResults then keeps the cursor already
            // shown.
            if (cursor != null) {
                results.count = cursor.getCount();
                results.values = cursor;
            } else {
                results.count = 0;
                results.values = null;
            }
            return results;
        }

        @Override
        public synchronized void publishResults(CharSequence constraint, FilterResults results) {
            if (results.values != null) {
                changeCursor((Cursor) results.values);
            }
        }
    };

    public StyleSearchAdapter(
            Cursor dataCursor,
            OnItemClickListener listener,
            boolean rated,
            WineCategory initialType,
            List<WineStyleSelection> styles
    ) {
        super(dataCursor);
        this.listener = listener;
        setHasStableIds(true);
        this.rated = rated;
        filterTypes = Collections.singletonList(initialType);
        // The list is kept by reference, and bindView rereads it on every bind.
        userRatings = styles;
    }

    public static Cursor getAllStylesCursor() {
        if (unionQuery == null) {
            // Requires the default country filter list to hold at least three ids; otherwise
            // subList throws.
            List<Long> styleCountries = ExploreUtils.getDefaultCountryFilterIds().subList(0, 3);
            List<Long> regionCountries = Arrays.asList(383L, 394L, 25L);
            List<Long> grapeIds = Arrays.asList(2L, 5L, 14L);
            // Produces three selects, where the second and third begin with UNION, followed by one
            // final ORDER BY, so the rows sort by type first and then by name.
            unionQuery = buildSelectPart("WINE_STYLE", 1, styleCountries) +
                    buildSelectPart("REGION", 2, regionCountries) +
                    buildSelectPart("GRAPE", 3, grapeIds) +
                    "ORDER BY ordering, name";
        }
        return DatabaseHelper.rawQuery(unionQuery);
    }

    /**
     * Builds one select of a union with the columns type||rowid, type, tableid, name, ordering and
     * _id. bindView relies on tableid being column 2 and name column 3. Any ordering other than 1
     * adds a UNION prefix, so the ordering-1 part must come first.
     */
    public static String buildSelectPart(String type, int ordering, List<Long> in) {
        StringBuilder selectStatement = new StringBuilder();
        if (ordering != 1) {
            selectStatement.append("UNION ");
        }
        selectStatement.append("Select '").append(type).append("' || T.rowid, '")
                .append(type).append("', T.id AS tableid").append(", T.name as name, ")
                .append(ordering).append(" AS ordering,")
                .append(" T.rowid + ").append(getIdOffset(type)).append(" AS _id")
                .append(" FROM ").append(type).append(" T")
                .append(" WHERE tableid IN (").append(ColorUtils.joinWithoutNulls(in)).append(") ");
        return selectStatement.toString();
    }

    /**
     * Unfiltered rated query. Whenever the types lack GRAPE, buildQuery replaces the order passed
     * here with country name and then name.
     */
    public static Cursor getCursorForTypes(List<WineCategory> types) {
        return DatabaseHelper.rawQuery(
                buildQuery(
                        types,
                        types.contains(WineCategory.GRAPE) ? "ORDER BY ordering, name" : "ORDER BY countrycount desc, ordering, name",
                        true,
                        false,
                        true));
    }

    /**
     * Appends one table part for each present type, always in style, region, grape order. A part
     * gets a UNION prefix when its type is not at index 0 of types, so a one-element list yields a
     * single select. Grapes never get country columns.
     */
    public static String buildQuery(List<WineCategory> types, String orderingStatement, boolean showCountries, boolean filtering, boolean noMatchSuffix) {
        StringBuilder query = new StringBuilder();
        query.append(types.contains(WineCategory.WINE_STYLE) ? buildTablePart("WINE_STYLE", 1, showCountries, filtering, false) : "");
        query.append(types.contains(WineCategory.REGION) ? buildTablePart("REGION", 2, showCountries, filtering, types.indexOf(WineCategory.REGION) != 0) : "");
        query.append(types.contains(WineCategory.GRAPE) ? buildTablePart("GRAPE", 3, false, filtering, types.indexOf(WineCategory.GRAPE) != 0) : "");
        // The C alias exists only in style and region parts, which join COUNTRY, so this ordering
        // is used only without grapes.
        if (noMatchSuffix && !types.contains(WineCategory.GRAPE)) {
            query.append(" ORDER BY C.NAME, NAME");
        } else {
            query.append(orderingStatement);
        }
        return query.toString();
    }

    /**
     * Moves rowids into separate ranges so _id differs across tables: rowid 7 becomes 7 for
     * styles, 1007 for grapes and 1000007 for regions. The ranges stay apart only while style
     * rowids stay below 1001 and grape rowids below 999001.
     */
    public static int getIdOffset(String type) {
        switch (type) {
            case "GRAPE":
                return 1000;
            case "REGION":
                return 1000000;
            default:
                return 0;
        }
    }

    @NonNull
    public static String buildTablePart(String type, int ordering, boolean showCountries, boolean filtering, boolean noMatchSuffix) {
        StringBuilder statement = new StringBuilder();
        if (noMatchSuffix) {
            statement.append("UNION ");
        }
        String virtualTable = "virt_" + type;
        statement.append("Select '").append(type).append("' || T.rowid, '")
                .append(type).append("', T.id AS tableid").append(", T.name as name, ")
                .append(ordering).append(" AS ordering,")
                .append(" T.rowid + ").append(getIdOffset(type)).append(" AS _id");
        String optionalCountriesTable = "";
        if (showCountries) {
            statement.append(", T.country as country");
            statement.append(", countries.count as countrycount");
            optionalCountriesTable = "JOIN (SELECT country, count(*) as count from " +
                    type + " GROUP BY country) countries on T.country = countries.country ";
        }
        statement.append(" FROM ").append(type).append(" T ")
                .append(optionalCountriesTable)
                .append("JOIN ").append(virtualTable).append(" ON ").append(virtualTable);
        statement.append(".rowid = T.rowid ");
        if (!"GRAPE".equals(type)) {
            // This is an inner join, so style or region rows whose country code has no COUNTRY
            // entry are left out.
            statement.append( " JOIN COUNTRY C ON C.CODE = T.COUNTRY ");
        }
        if (filtering) {
            statement.append("WHERE ").append(virtualTable).append(" MATCH (?) ");
        }
        return statement.toString();
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, Cursor cursor) {
        ItemViewHolder vh = (ItemViewHolder) holder;
        long id = cursor.getLong(2);
        String name = cursor.getString(3);
        if (filterWords != null && filterWords.length > 0) {
            vh.nameView.setText(com.soltator.views.TextUtils.addFilterBolding(vh.nameView.getContext(), name, filterWords, false, R.color.ruby));
        } else {
            vh.nameView.setText(name);
        }
        // Holders are recycled, so the unrated layout and the plain click listener are reset on
        // every bind before a rating may override them.
        vh.notRatedView.setVisibility(View.VISIBLE);
        if (filterTypes.contains(WineCategory.WINE_STYLE)) {
            vh.notRatedView.setText(R.string.you_have_not_rated_this_style);
        } else if(filterTypes.contains(WineCategory.REGION)) {
            vh.notRatedView.setText(R.string.you_have_not_rated_this_region);
        } else if(filterTypes.contains(WineCategory.GRAPE)) {
            vh.notRatedView.setText(R.string.you_have_not_rated_this_grape);
        }
        vh.ratingsView.setVisibility(View.GONE);
        vh.ratingChip.setVisibility(View.GONE);

        vh.itemView.setOnClickListener(new StyleClickListener(this, id));

        if (userRatings != null) {
            // The first selection whose wineId matches ends the search. If its ratingsCount is
            // zero, the row keeps the unrated layout.
            for (WineStyleSelection selection : userRatings) {
                if (selection.wineId == id) {
                    if (selection.ratingsCount > 0) {
                        vh.notRatedView.setVisibility(View.GONE);
                        vh.ratingsView.setVisibility(View.VISIBLE);
                        vh.ratingChip.setVisibility(View.VISIBLE);
                        vh.ratingChip.setText(com.soltator.views.TextUtils.getRatingString(selection.rating));
                        // The plural form is chosen by ratingsCount, and the same count fills the
                        // placeholder, giving for example "3 ratings".
                        vh.ratingsView.setText(vh.ratingsView.getContext().getResources().getQuantityString(R.plurals.x_ratings, selection.ratingsCount, selection.ratingsCount));
                        vh.itemView.setOnClickListener(new RatingClickListener(this, selection, id));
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
     * When this is null, every row binds as unrated with the plain click listener.
     */
    public List<WineStyleSelection> userRatings;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes false for attachToRoot because RecyclerView attaches the item view itself.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_style_browser_search, parent, false));
    }

    public interface OnItemClickListener {
        /**
         * The selection is null for unrated rows, which come from StyleClickListener.
         */
        void onItemClick(WineStyleSelection selection, long id);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView notRatedView;
        public final Chip ratingChip;
        public final TextView ratingsView;

        public ItemViewHolder(@NonNull final View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            notRatedView = itemView.findViewById(R.id.not_rated_yet);
            ratingChip = itemView.findViewById(R.id.avg_rating);
            ratingsView = itemView.findViewById(R.id.ratings);
        }
    }
}
