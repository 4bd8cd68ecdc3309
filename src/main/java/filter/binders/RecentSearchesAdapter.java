/*
 * Lists saved searches, one row per entry in searches, showing the creation month and day, the
 * wine types, price and rating, and a comma-joined summary of every other criterion. Style, food,
 * grape and country criteria are stored as ids or codes, so each bind queries the database to turn
 * them into names. The WSA and natural flags get labels through the host cast to FilterCallbacks,
 * and the taste scales get labels through GarvoDexSearchUtils with the stored context. Tapping a
 * row reopens that search through RecentSearchClickListener.
 */
package filter.binders;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.CountryDao;
import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.databasemanager.vivinomodels.FoodDao;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.GrapeDao;
import com.soltator.databasemanager.vivinomodels.GarvoDexSearch;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.soltator.garvodex.R;
import com.soltator.garvodex.fragments.GarvoDexFragment;

import java.util.ArrayList;
import java.util.List;

import soltator.database.DatabaseHelper;
import app.filter.FilterCallbacks;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import explorer.GarvoDexSearchUtils;
import sections.SectionAdapter;
import sections.SectionHost;

public class RecentSearchesAdapter extends SectionAdapter {
    public Context context;
    public RecentSearchHost host;
    /**
     * Starts empty and is filled from outside; getItemCount still treats null as zero rows.
     */
    public List<GarvoDexSearch> searches = new ArrayList();

    /**
     * Declares no methods, but binding casts the host to FilterCallbacks whenever a search has the
     * WSA or natural flag set, so a host used with such searches must be a FilterCallbacks.
     */
    public interface RecentSearchHost {
    }

    public RecentSearchesAdapter(SectionHost sectionHost, Context context, RecentSearchHost host) {
        super(sectionHost);
        this.context = context;
        this.host = host;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new RecentSearchViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GarvoDexSearch search = this.searches.get(position);
        RecentSearchViewHolder searchHolder = (RecentSearchViewHolder) holder;
        // The DateFormat patterns give the short month name and the two-digit day, so a search
        // created on the 5th shows "05" under its month.
        searchHolder.month.setText(DateFormat.format("MMM", search.getCreated_at()));
        searchHolder.date.setText(DateFormat.format("dd", search.getCreated_at()));
        GarvoDexFragment.showWineTypes(searchHolder.itemView, searchHolder.wineTypes, search);
        GarvoDexFragment.showPriceAndRating(searchHolder.priceRangeAndRating, search, search.getCurrency());
        // Hidden first because holders are recycled; it is shown again only if some criterion adds
        // text below.
        searchHolder.remainingFilters.setVisibility(View.GONE);
        ArrayList<Long> styles = search.getWine_style_ids();
        ArrayList<Long> foods = search.getFood_pairing_ids();
        ArrayList<Long> grapes = search.getGrape_ids();
        ArrayList<String> countries = search.getCountry_codes();
        // Collects each criterion's text in the order styles, foods, grapes, countries, WSA,
        // natural, then the five taste scales, with appendPart placing ", " between parts.
        StringBuilder builder = new StringBuilder();
        String str;
        java.util.List<WineStyle> wineStylesList;
        // Null and empty id lists both skip the lookup, so no query runs for a criterion the
        // search lacks.
        if (styles != null && !styles.isEmpty()) {
            QueryBuilder<WineStyle> query = DatabaseHelper.getWineStyleDao2().queryBuilder();
            // Matches rows whose id is in the saved list, and the names are joined in whatever
            // order the query returns them.
            query.where(WineStyleDao.Properties.Id.in(styles), new WhereCondition[0]);
            wineStylesList = query.list();
            // When no id matches a stored row, this part becomes the empty string.
            if (wineStylesList == null || wineStylesList.isEmpty()) {
                str = "";
            } else {
                StringBuilder sb = new StringBuilder();
                for (WineStyle wineStyle : wineStylesList) {
                    sb.append(wineStyle.getName());
                    sb.append(", ");
                }
                // Drops the trailing ", ", so names A and B build "A, B, " and become "A, B".
                str = sb.substring(0, sb.length() - 2);
            }
            appendPart(builder, str);
        }
        java.util.List<Food> foodPairingsList;
        if (foods != null && !foods.isEmpty()) {
            QueryBuilder<Food> query = DatabaseHelper.getFoodDao2().queryBuilder();
            // Uses the same lookup and join as for styles, keyed by food id.
            query.where(FoodDao.Properties.Id.in(foods), new WhereCondition[0]);
            foodPairingsList = query.list();
            if (foodPairingsList == null || foodPairingsList.isEmpty()) {
                str = "";
            } else {
                StringBuilder sb = new StringBuilder();
                for (Food foodPairing : foodPairingsList) {
                    sb.append(foodPairing.getName());
                    sb.append(", ");
                }
                str = sb.substring(0, sb.length() - 2);
            }
            appendPart(builder, str);
        }
        java.util.List<Grape> grapesList;
        if (grapes != null && !grapes.isEmpty()) {
            QueryBuilder<Grape> query = DatabaseHelper.getGrapeDao2().queryBuilder();
            // Uses the same lookup and join, keyed by grape id.
            query.where(GrapeDao.Properties.Id.in(grapes), new WhereCondition[0]);
            grapesList = query.list();
            if (grapesList == null || grapesList.isEmpty()) {
                str = "";
            } else {
                StringBuilder sb = new StringBuilder();
                for (Grape grape : grapesList) {
                    sb.append(grape.getName());
                    sb.append(", ");
                }
                str = sb.substring(0, sb.length() - 2);
            }
            appendPart(builder, str);
        }
        java.util.List<Country> countryList;
        if (countries != null && !countries.isEmpty()) {
            QueryBuilder<Country> query = DatabaseHelper.getCountryDao2().queryBuilder();
            // Countries are matched by code rather than by numeric id.
            query.where(CountryDao.Properties.Code.in(countries), new WhereCondition[0]);
            countryList = query.list();
            if (countryList == null || countryList.isEmpty()) {
                str = "";
            } else {
                StringBuilder sb = new StringBuilder();
                for (Country country : countryList) {
                    sb.append(country.getName());
                    sb.append(", ");
                }
                str = sb.substring(0, sb.length() - 2);
            }
            appendPart(builder, str);
        }
        // Boolean.TRUE.equals treats a null flag as unset without unboxing it.
        if (Boolean.TRUE.equals(search.getWsa())) {
            RecentSearchHost host = this.host;
            Integer year = search.getWsa_year();
            // This cast fails unless the host is a FilterCallbacks, and the label is read from its
            // owner's activity.
            FilterCallbacks callbacks = (FilterCallbacks) host;
            String wsa = callbacks.owner.activity.getString(R.string.filter_wsa);
            String yearString = "";
            // A year is appended after a space, so year 2019 gives the WSA label followed by "
            // 2019"; without a year the label stands alone.
            if (year != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(" ");
                sb.append(year);
                yearString = sb.toString();
            }
            appendPart(builder, wsa + yearString);
        }
        if (Boolean.TRUE.equals(search.getNatural())) {
            appendPart(builder, ((FilterCallbacks) this.host).owner.activity.getString(R.string.filter_natural));
        }
        // Only whether each taste value is set matters here: the text comes from
        // GarvoDexSearchUtils with the stored context, and the value itself is not passed.
        if (search.getAcidity() != null) {
            appendPart(builder, GarvoDexSearchUtils.getSoftAcidic(this.context));
        }
        if (search.getIntensity() != null) {
            appendPart(builder, GarvoDexSearchUtils.getLightBold(this.context));
        }
        if (search.getTannin() != null) {
            appendPart(builder, GarvoDexSearchUtils.getSmoothTannic(this.context));
        }
        if (search.getSweetness() != null) {
            appendPart(builder, GarvoDexSearchUtils.getDrySweet(this.context));
        }
        if (search.getFizziness() != null) {
            appendPart(builder, GarvoDexSearchUtils.getGentleFizzy(this.context));
        }
        // An empty builder leaves the line hidden by the reset above.
        if (builder.length() > 0) {
            searchHolder.remainingFilters.setVisibility(View.VISIBLE);
            searchHolder.remainingFilters.setText(builder.toString());
        }
        // Set on every bind so a recycled row opens the search it now shows.
        searchHolder.itemView.setOnClickListener(new RecentSearchClickListener(searchHolder, search));
    }

    /**
     * Adds part with a leading ", " unless builder is empty, so appending "Red" and then "Beef"
     * gives "Red, Beef".
     */
    public final void appendPart(StringBuilder builder, String part) {
        if (builder.length() > 0) {
            builder.append(", ");
        }
        builder.append(part);
    }

    @Override
    public int getItemCount() {
        List<GarvoDexSearch> list = this.searches;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public class RecentSearchViewHolder extends RecyclerView.ViewHolder {
        public TextView date = ((TextView) this.itemView.findViewById(R.id.date));
        public TextView month = ((TextView) this.itemView.findViewById(R.id.month));
        public TextView priceRangeAndRating = ((TextView) this.itemView.findViewById(R.id.price_range_and_rating));
        public TextView remainingFilters = ((TextView) this.itemView.findViewById(R.id.remaining_filters));
        public TextView wineTypes = ((TextView) this.itemView.findViewById(R.id.wine_types));

        public RecentSearchViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.wine_explorer_recent_search_basic, parent, false));
        }
    }
}
