/*
 * Lists wine styles, regions and grapes from local SQLite tables for a taste search and lets the
 * user mark items. Queries are assembled as strings by the static builders, one SELECT per
 * category joined with UNION, and the Filter swaps the resulting cursor in. Empty input gives a
 * fixed-id or country-ranked list, and other input gives a MATCH query. Binding reads the cursor's
 * columns and layers stored preferences and in-session selections onto each row, and
 * TasteItemClickListener reads the same cursor on taps. Rows carry key, type, table id, name,
 * ordering and _id columns in that order, read by index.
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

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.databasemanager.vivinomodels.UserWinePreference;
import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup;
import com.soltator.elbevik.R;
import androidx.core.content.ContextCompat;
import soltator.database.DatabaseHelper;
import app.feed.ColorUtils;
import app.feed.ExploreUtils;
import app.wine.list.CursorRecyclerAdapter;
import app.wine.WineCategory;

import java.text.Normalizer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WineTasteSearchAdapter extends CursorRecyclerAdapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Keyed by cursor column 0, the type joined with the rowid, such as "GRAPE12". The value
     * overrides the preference colouring when a row binds.
     */
    public final HashMap<String, Boolean> selectionStates = new HashMap<>();
    /** Keyed like the rows: the type name joined with the table id, as "REGION" and 7 give "REGION7". */
    public final Map<String, UserWinePreference> preferences = new HashMap<>();
    /**
     * Sets which categories the filter query covers, and also the number of MATCH parameters it
     * binds.
     */
    public final List<WineCategory> types;
    /**
     * When true, unfiltered input is listed through queryForTypes, and filtered input without
     * grapes is ordered by how many items share each item's country.
     */
    public final boolean countryRank;
    /**
     * Shared by every instance. queryAll builds it once unless setQuery has already set it.
     */
    public static String cachedQuery;

    /**
     * Written by the filter and read while binding to bold matching words; null when no filter is
     * active.
     */
    public String[] filterTerms;
    public boolean filterActive;

    public final SelectionListener listener;

    public final Filter filter = new Filter() {
        // performFiltering runs off the main thread and publishResults on it. Both synchronize on
        // this Filter, so the two never interleave for it.
        @Override
        public synchronized Filter.FilterResults performFiltering(CharSequence constraint) {

            final FilterResults oReturn = new FilterResults();
            final Cursor results;
            // A null constraint is treated as empty, which selects the unfiltered queries.
            String filterString = constraint != null ? constraint.toString() : "";
            filterActive = !TextUtils.isEmpty(filterString);

            final String[] queryValues;
            if (filterActive) {
                // strip diacritics so accented input matches plain text
                filterString = Normalizer.normalize(filterString, Normalizer.Form.NFD)
                    .replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
                // For example, "Rhône valley" becomes "Rhone valley" and splits into two terms.
                // Consecutive spaces give empty terms, which only add extra asterisks.
                filterTerms = filterString.split(" ");
                // we join the query parts with wildcards and add them
                // as arguments
                StringBuilder filterBuilder = new StringBuilder(100);
                // Those terms give a pattern such as "*Rhone*valley*", bound once per category
                // because each section adds its own MATCH placeholder.
                filterBuilder.append("*");
                for (String filterTerm : filterTerms) {
                    filterBuilder.append(filterTerm);
                    filterBuilder.append("*");
                }
                String param = filterBuilder.toString();
                queryValues = new String[types.size()];
                for (int i = 0; i < types.size(); i++) {
                    queryValues[i] = param;
                }
                // Country ranking applies only without grapes, since grape sections carry no
                // country columns.
                String orderClause = (countryRank && !types.contains(WineCategory.GRAPE)) ? "ORDER BY countrycount desc, ordering, name" : "ORDER BY ordering, name";
                String query = buildQuery(types, orderClause, countryRank, true, false);
                results = DatabaseHelper.rawQuery(query, queryValues);
            } else {
                filterTerms = null;
                if (countryRank) {
                    // queryForTypes runs the section builders without MATCH, while queryAll uses
                    // the cached query of fixed ids.
                    results = queryForTypes(types);
                } else {
                    results = queryAll();
                }
                results.moveToFirst();
            }

            // A null cursor yields an empty result, and publishResults then keeps the current
            // cursor.
            if (results != null) {
                oReturn.count = results.getCount();
                oReturn.values = results;
            } else {
                oReturn.count = 0;
                oReturn.values = null;
            }
            return oReturn;
        }

        @Override
        public synchronized void publishResults(CharSequence constraint, Filter.FilterResults results) {
            Cursor newCursor = (Cursor) results.values;
            if (newCursor != null) {
                changeCursor(newCursor);
            }
        }
    };

    public WineTasteSearchAdapter(Cursor cursor, SelectionListener listener) {
        // By default there is no country ranking, and all three categories are used in wine style,
        // region, grape order.
        this(cursor, listener, false, Arrays.asList(WineCategory.WINE_STYLE, WineCategory.REGION, WineCategory.GRAPE));
    }

    public static Cursor queryAll() {
        // Built only on first use. It needs at least three default country ids, since subList(0,
        // 3) throws otherwise; those ids filter the wine style section.
        if (cachedQuery == null) {
            List<Long> defaultCountryIds = ExploreUtils.getDefaultCountryFilterIds();
            cachedQuery = buildSection("WINE_STYLE", 1, defaultCountryIds.subList(0, 3)) + buildSection("REGION", 2, Arrays.asList(383L, 394L, 25L)) +
                buildSection("GRAPE", 3, Arrays.asList(2L, 5L, 14L)) + "ORDER BY ordering, name";
        }
        return DatabaseHelper.rawQuery(cachedQuery);
    }

    public static String buildSection(String type, int ordering, List<Long> ids) {
        StringBuilder part = new StringBuilder();
        // Only ordering 1 starts the statement; later sections get a UNION prefix, so the first
        // section must be built with ordering 1.
        if (ordering != 1) {
            part.append("UNION ");
        }
        // Selects the key, type, table id, name, ordering and offset _id columns. For REGION and
        // rowid 5, the key is "REGION5" and _id is 1000005.
        part.append("Select '").append(type).append("' || T.rowid, '").append(type).append("', T.id AS tableid").append(", T.name as name, ").append(ordering).append(" AS ordering,");
        // The type doubles as the table name, and only rows whose id is in the given list are
        // kept.
        part.append(" T.rowid + ").append(offsetFor(type)).append(" AS _id").append(" FROM ").append(type).append(" T").append(" WHERE tableid IN (").append(ColorUtils.joinWithoutNulls(ids)).append(") ");
        return part.toString();
    }

    public static Cursor queryForTypes(List<WineCategory> types) {
        // isNationalTasting is passed as true below, so without grapes this order is replaced by
        // country name, then name.
        String order = types.contains(WineCategory.GRAPE) ? "ORDER BY ordering, name" : "ORDER BY countrycount desc, ordering, name";
        String query = buildQuery(types, order, true, false, true);
        return DatabaseHelper.rawQuery(query);
    }

    public static String buildQuery(List<WineCategory> types, String order, boolean hasCountry, boolean hasMatch, boolean isNationalTasting) {
        StringBuilder query = new StringBuilder();
        // Sections are appended in the fixed order style, region, grape. The UNION prefix for
        // region and grape depends on their index in types, and wine style never gets one.
        query.append(types.contains(WineCategory.WINE_STYLE) ? buildSectionSelect("WINE_STYLE", 1, hasCountry && !types.contains(WineCategory.GRAPE), hasMatch, false) : "");
        query.append(types.contains(WineCategory.REGION) ? buildSectionSelect("REGION", 2, hasCountry && !types.contains(WineCategory.GRAPE), hasMatch, types.indexOf(WineCategory.REGION) != 0) : "");
        query.append(types.contains(WineCategory.GRAPE) ? buildSectionSelect("GRAPE", 3, false, hasMatch, types.indexOf(WineCategory.GRAPE) != 0) : "");
        if (isNationalTasting && !types.contains(WineCategory.GRAPE)) {
            query.append(" ORDER BY countryname, ").append("NAME");
        } else {
            query.append(order);
        }
        return query.toString();
    }

    /**
     * Spreads the three tables' rowids into separate _id bases so one cursor can carry all of
     * them: style rows keep their rowid, grape rows add 1000 and region rows add 1000000. Any
     * other type name falls to the default and gets 0.
     */
    public static int offsetFor(String type) {
        switch (type) {
            default:
            case "WINE_STYLE":
                return 0;
            case "GRAPE":
                return 1000;
            case "REGION":
                return 1000000;
        }
    }

    public static String buildSectionSelect(String type, int ordering, boolean hasCountry, boolean hasMatch, boolean union) {
        StringBuilder part = new StringBuilder();
        if (union) {
            part.append("UNION ");
        }
        // The virt_ table for the type is joined on rowid, and it is the table the MATCH clause
        // searches.
        String virtualName = "virt_" + type;
        part.append("Select '").append(type).append("' || T.rowid, '").append(type).append("', T.id AS tableid").append(", T.name as name, ").append(ordering).append(" AS ordering,");
        part.append(" T.rowid + ").append(offsetFor(type)).append(" AS _id");
        // The country columns come from the item's own country, a per-country row count from the
        // same table, and the country name from COUNTRY.
        if (hasCountry) {
            part.append(", T.country as country");
            part.append(", countries.count as countrycount");
            part.append(", C.NAME as countryname");
        }
        part.append(" FROM ").append(type).append(" T ");
        if (hasCountry) {
            // The grouped subquery counts rows per country, so ordering by countrycount descending
            // lists items from the most represented countries first.
            part.append("JOIN (SELECT country, count(*) as count from ").append(type).append(" GROUP BY country) countries on T.country = countries.country ");
        }
        part.append("JOIN ").append(virtualName).append(" ON ").append(virtualName).append(".rowid = T.rowid ");
        if (!"GRAPE".equals(type)) { // Grape don't have any country
            part.append(" JOIN COUNTRY C ON C.CODE = T.COUNTRY ");
        }
        if (hasMatch) {
            // Each section adds one ? placeholder, which is why the filter passes one copy of the
            // pattern per type.
            part.append("WHERE ").append(virtualName).append(" MATCH (?) ");
        }
        return part.toString();
    }

    public static void setQuery(List<Long> wineStyleIds, List<Long> regionIds, List<Long> grapeIds) {
        // Replaces the shared cached query with the given ids; queryAll uses it on its next call.
        // Unlike queryAll's own query, this one orders by name alone.
        cachedQuery = buildSection("WINE_STYLE", 1, wineStyleIds) + buildSection("REGION", 2, regionIds) + buildSection("GRAPE", 3, grapeIds) + "ORDER BY name";
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, Cursor cursor) {
        bindItem((TasteViewHolder) holder, cursor);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<Object> payloads) {
        TasteViewHolder holder = (TasteViewHolder) viewHolder;
        if (payloads.isEmpty()) {
            // Without payloads, the row is bound in full from the adapter's cursor as currently
            // positioned.
            bindItem(holder, cursor);
        } else {
            // Boolean payloads come from setSelection and only change the row's look, skipping the
            // name and preference work.
            for (Object payload : payloads) {
                if (payload instanceof Boolean) {
                    Boolean isSelected = (Boolean) payload;
                    applyState(holder, isSelected);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final TasteViewHolder holder = new TasteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_taste_search, parent, false));
        // The listener resolves the row from the holder's position at tap time, so a recycled
        // holder reports its current row.
        holder.itemView.setOnClickListener(new TasteItemClickListener(this, holder));
        return holder;
    }

    public void bindItem(final TasteViewHolder holder, Cursor cursor) {
        final long itemId = cursor.getLong(2);
        // Resets to the neutral look first, because holders are reused and may carry an earlier
        // row's state.
        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.super_card_neutral_response, 0, 0, 0);
        holder.nameView.setBackgroundResource(R.drawable.ripple_smoke_backdrop_shape);
        holder.nameView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.smoke));
        // Looks up the stored preference by type (column 1) and table id (column 2), the key
        // format setPreferences uses. Groups other than these two keep the neutral look.
        if (preferences.containsKey(cursor.getString(1) + itemId)) {
            WinePreferenceGroup winePreferenceGroup = preferences.get(cursor.getString(1) + itemId).getWinePreferenceGroup();
            if (winePreferenceGroup != null) {
                switch (winePreferenceGroup) {
                    case INTERESTED:
                        applyState(holder, true);
                        break;
                    case UNINTERESTED:
                        applyState(holder, false);
                        break;
                }
            }
        }

        String name = cursor.getString(3);
        // Matching words are highlighted only while filter terms exist.
        if (filterTerms != null && filterTerms.length > 0) {
            holder.nameView.setText(com.soltator.views.TextUtils.addFilterBolding(holder.nameView.getContext(), name, filterTerms, false, R.color.ruby));
        } else {
            holder.nameView.setText(name);
        }
        // Applied last, so a choice made in this session wins over the stored preference.
        if (selectionStates.containsKey(cursor.getString(0))) {
            Boolean selectionState = selectionStates.get(cursor.getString(0));
            if (selectionState != null) {
                applyState(holder, selectionState);
            }
        }
    }

    public void setSelection(String section, boolean isSelected) {
        // The state is stored even when no row matches, so it still shows when that row binds
        // later.
        selectionStates.put(section, isSelected);
        int position = -1;
        // Scans the cursor linearly for the row whose key column equals section, then restores the
        // cursor position, because binding and tap handling read the same cursor.
        if (cursor.getCount() != 0) {
            int cursorPos = cursor.getPosition();
            cursor.moveToFirst();
            do {
                if (section.equals(cursor.getString(0))) {
                    position = cursor.getPosition();
                    break;
                }
            } while (cursor.moveToNext());
            cursor.moveToPosition(cursorPos);
        }
        if (position != -1) {
            // Passing the Boolean as a payload lets onBindViewHolder update only the row's look.
            notifyItemChanged(position, isSelected);
        }
    }

    public final void applyState(final TasteViewHolder holder, boolean isSelected) {
        // Selected rows get the bright cash background and the positive icon; unselected rows get
        // the cork background and the negative icon.
        holder.nameView.setBackgroundResource(isSelected ? R.drawable.cash_bright_background : R.drawable.cork_bright_background);
        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(isSelected ? R.drawable.super_card_positive_response : R.drawable.super_card_negative_response, 0, 0, 0);
    }

    public void setPreferences(List<UserWinePreference> preferences) {
        // Replaces earlier preferences rather than merging with them.
        this.preferences.clear();
        for (UserWinePreference userWinePreference : preferences) {
            // Style preferences map to "WINE_STYLE"; other types use the object type id's string
            // form, which must equal the cursor's type names for bindItem to find them.
            String type = ObjectTypeId.STYLE.equals(userWinePreference.getObjectTypeId()) ? "WINE_STYLE" : String.valueOf(userWinePreference.getObjectTypeId());
            this.preferences.put(type + userWinePreference.getObjectId(), userWinePreference);
        }
    }

    public interface SelectionListener {
        void onItemSelected(WineCategory wc, long id, TypeOf type, String name);
    }

    public static class TasteViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public TasteViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.name);
        }
    }

    public WineTasteSearchAdapter(Cursor cursor, SelectionListener listener, boolean countryRank, List<WineCategory> types) {
        super(cursor);
        this.listener = listener;
        // Item ids are declared stable; the _id column built with offsetFor gives each table's
        // rows their own base.
        setHasStableIds(true);
        this.countryRank = countryRank;
        this.types = types;
    }
}
