/*
 * Shows a history of saved searches in a RecyclerView, one row per GarvoDexSearch. A date header
 * appears only where a row's calendar day differs from the row above. Each filter the search sets
 * (style, region, food pairing, grape, country, vintage, WSA, natural, bottle size and taste) gets
 * its own container, which stays hidden otherwise. Names for IDs come from maps on the listener,
 * which must be a RecentSearchesActivity. The "other filters" section is hidden when none of the
 * checked containers is visible, and taps go through RecentSearchClickListener, which reads this
 * adapter's searches and context.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.ExploreUtils;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.GarvoDexSearch;
import com.soltator.views.TextUtils;
import com.soltator.garvodex.R;
import com.soltator.garvodex.activities.RecentSearchesActivity;
import com.soltator.garvodex.fragments.GarvoDexFragment;

import explorer.GarvoDexSearchUtils;

import java.util.Currency;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class RecentSearchesAdapter extends RecyclerView.Adapter {
    /**
     * Must be non-null: getItemCount calls size() on it directly, and the click listener indexes
     * it by adapter position.
     */
    public List<GarvoDexSearch> searches;
    public Context context;
    /**
     * Scratch list for the taste summary. It is cleared at the start of each bind that uses it and
     * joined before that bind returns, so one row's notes never carry into another.
     */
    public final List<String> tastingNotes = new ArrayList<>(4);
    /**
     * Held as the interface type but cast to RecentSearchesActivity in onBindViewHolder to read
     * the name maps. Any other implementation makes binding throw ClassCastException for searches
     * that carry style, region, food, grape, country or bottle-size IDs.
     */
    public SearchSelectionListener listener;

    /**
     * The activity also serves as the context for the taste labels and for starting searches on
     * click.
     */
    public RecentSearchesAdapter(List<GarvoDexSearch> searches, SearchSelectionListener listener, Activity activity) {
        this.searches = searches;
        this.listener = listener;
        this.context = activity;
    }

    @Override
    public int getItemCount() {
        return searches.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecentSearchViewHolder rsHolder = (RecentSearchViewHolder)holder;
        GarvoDexSearch search = searches.get(position);

        final TextView monthDate = rsHolder.monthDate;
        // Hidden first because a recycled row may still show a header from an earlier bind.
        monthDate.setVisibility(View.GONE);

        String previousDateString = null;
        Date previousDate, currentDate;
        GarvoDexSearch previousSearch = null;
        // The header depends on the row above, so inserting or removing an item can leave the row
        // below with an outdated header until it is rebound.
        if (position > 0) {
            previousSearch = searches.get(position - 1);
        }

        currentDate = searches.get(position).getCreated_at();
        // Position 0 always shows the header.
        if (previousSearch == null) {
            monthDate.setVisibility(View.VISIBLE);
            monthDate.setText(TextUtils.getTime(currentDate, CoreApplication.locale, monthDate.getContext()));
        } else {
            previousDate = previousSearch.getCreated_at();
            // Days are compared as yyyy-MM-dd strings, so the time of day is ignored. For example,
            // searches at 09:00 and 23:30 on the same day give equal strings, and only the first
            // of them shows the header. This only groups well when the list is ordered by creation
            // date.
            previousDateString = DateFormat.format("yyyy-MM-dd", previousDate).toString();

            String currentDateString = DateFormat.format("yyyy-MM-dd", currentDate).toString();
            if (!previousDateString.equals(currentDateString)) {
                monthDate.setVisibility(View.VISIBLE);
                monthDate.setText(TextUtils.getTime(currentDate, CoreApplication.locale, monthDate.getContext()));
            }
        }

        // Wine types and the price/rating line are filled by static helpers on GarvoDexFragment.
        GarvoDexFragment.showWineTypes(rsHolder.itemView, rsHolder.wineTypes, search);
        Currency currencyCode = search.getCurrency();

        GarvoDexFragment.showPriceAndRating(rsHolder.priceRangeAndRating, search, currencyCode);

        String text;
        StringBuilder sb;
        View viewGroup;
        TextView textView;

        viewGroup = rsHolder.styleContainer;
        textView = rsHolder.style;
        // Every list filter below follows the same steps. It hides the container; then, if the
        // list is non-empty, it joins the looked-up names with ", ", strips the trailing separator
        // and shows the container.
        viewGroup.setVisibility(View.GONE);
        ArrayList<Long> style_ids = search.getWine_style_ids();
        if (style_ids != null && !style_ids.isEmpty()) {
            sb = new StringBuilder();
            for (Long styleId : style_ids) {
                HashMap<Long, String> styleNamesMap = ((RecentSearchesActivity)listener).styleNames;
                // A null map or an ID missing from the map adds an empty name. For example, IDs
                // [1, 2] where only 1 is known build "Name1, , ", which is trimmed to "Name1, ".
                sb.append(styleNamesMap != null && styleNamesMap.containsKey(styleId) ? ((RecentSearchesActivity)listener).styleNames.get(styleId) : "");
                sb.append(", ");
            }
            text = sb.toString();
            // Removes the last ", "; the list is non-empty here, so the string holds at least
            // those two characters.
            text = text.substring(0, text.length() - 2);
            textView.setText(text);
            viewGroup.setVisibility(View.VISIBLE);
        }

        viewGroup = rsHolder.regionContainer;
        textView = rsHolder.region;
        viewGroup.setVisibility(View.GONE);
        ArrayList<Long> region_ids = search.getRegion_ids();
        if (region_ids != null && !region_ids.isEmpty()) {
            sb = new StringBuilder();
            for (Long regionId : region_ids) {
                HashMap<Long, String> regionNamesMap = ((RecentSearchesActivity)listener).regionNames;
                sb.append(regionNamesMap != null && regionNamesMap.containsKey(regionId) ? ((RecentSearchesActivity)listener).regionNames.get(regionId) : "");
                sb.append(", ");
            }
            text = sb.toString();
            text = text.substring(0, text.length() - 2);
            textView.setText(text);
            viewGroup.setVisibility(View.VISIBLE);
        }

        viewGroup = rsHolder.foodPairingContainer;
        textView = rsHolder.foodPairing;
        viewGroup.setVisibility(View.GONE);
        ArrayList<Long> servingStyleIds = search.getFood_pairing_ids();
        if (servingStyleIds != null && !servingStyleIds.isEmpty()) {
            sb = new StringBuilder();
            for (Long servingStyleId : servingStyleIds) {
                HashMap<Long, String> servingStyleNamesMap = ((RecentSearchesActivity)listener).foodNames;
                sb.append(servingStyleNamesMap != null && servingStyleNamesMap.containsKey(servingStyleId) ? ((RecentSearchesActivity)listener).foodNames.get(servingStyleId) : "");
                sb.append(", ");
            }
            text = sb.toString();
            text = text.substring(0, text.length() - 2);
            textView.setText(text);
            viewGroup.setVisibility(View.VISIBLE);
        }

        viewGroup = rsHolder.grapesContainer;
        textView = rsHolder.grapes;
        viewGroup.setVisibility(View.GONE);
        ArrayList<Long> grapeIds = search.getGrape_ids();
        if (grapeIds != null && !grapeIds.isEmpty()) {
            sb = new StringBuilder();
            for (Long grapeId : grapeIds) {
                HashMap<Long, String> grapeNamesMap = ((RecentSearchesActivity)listener).grapeNames;
                sb.append(grapeNamesMap != null && grapeNamesMap.containsKey(grapeId) ? ((RecentSearchesActivity)listener).grapeNames.get(grapeId) : "");
                sb.append(", ");
            }
            text = sb.toString();
            text = text.substring(0, text.length() - 2);
            textView.setText(text);
            viewGroup.setVisibility(View.VISIBLE);
        }

        viewGroup = rsHolder.countryContainer;
        textView = rsHolder.country;
        viewGroup.setVisibility(View.GONE);
        ArrayList<String> countryCodes = search.getCountry_codes();
        if (countryCodes != null && !countryCodes.isEmpty()) {
            sb = new StringBuilder();
            for (String countryCode : countryCodes) {
                HashMap<String, String> countryNamesMap = ((RecentSearchesActivity)listener).countryNames;
                // Country names are keyed by the country code string rather than by a numeric ID.
                sb.append(countryNamesMap != null && countryNamesMap.containsKey(countryCode) ? ((RecentSearchesActivity)listener).countryNames.get(countryCode) : "");
                sb.append(", ");
            }
            text = sb.toString();
            text = text.substring(0, text.length() - 2);
            textView.setText(text);
            viewGroup.setVisibility(View.VISIBLE);
        }

        viewGroup = rsHolder.vintageContainer;
        textView = rsHolder.vintage;
        viewGroup.setVisibility(View.GONE);
        ArrayList<Integer> wineYears = search.getWine_years();
        if (wineYears != null && !wineYears.isEmpty()) {
            sb = new StringBuilder();
            for (Integer wineYear : wineYears) {
                // Vintages are printed as the numbers themselves, with no name lookup; the list
                // must not contain null entries.
                sb.append(wineYear.toString());
                sb.append(", ");
            }
            text = sb.toString();
            text = text.substring(0, text.length() - 2);
            textView.setText(text);
            viewGroup.setVisibility(View.VISIBLE);
        }

        viewGroup = rsHolder.wsaContainer;
        textView = rsHolder.wsa;
        viewGroup.setVisibility(View.GONE);
        Boolean hasWsa = search.getWsa();
        Integer wsaYear = search.getWsa_year();
        // Shown only when the flag is TRUE, so a null flag counts as false. A null year sets the
        // text to null, which leaves the container visible with an empty label.
        if (Boolean.TRUE.equals(hasWsa)) {
            textView.setText(wsaYear == null ? null : String.valueOf(wsaYear));
            viewGroup.setVisibility(View.VISIBLE);
        }

        viewGroup = rsHolder.naturalContainer;
        viewGroup.setVisibility(View.GONE);
        // This filter has no text of its own; only the container's visibility shows it.
        if (Boolean.TRUE.equals(search.getNatural())) {
            viewGroup.setVisibility(View.VISIBLE);
        }

        viewGroup = rsHolder.bottleSizeContainer;
        textView = rsHolder.bottleSize;
        viewGroup.setVisibility(View.GONE);
        ArrayList<Long> bottleSizeIds = search.getBottle_size_ids();
        if (bottleSizeIds != null && !bottleSizeIds.isEmpty()) {
            sb = new StringBuilder();
            for (Long bottleSizeId : bottleSizeIds) {
                // Bottle-size names come from the volumeNames map.
                HashMap<Long, String> bottleSizeNamesMap = ((RecentSearchesActivity)listener).volumeNames;
                sb.append(bottleSizeNamesMap != null && bottleSizeNamesMap.containsKey(bottleSizeId) ? ((RecentSearchesActivity)listener).volumeNames.get(bottleSizeId) : "");
                sb.append(", ");
            }
            text = sb.toString();
            text = text.substring(0, text.length() - 2);
            textView.setText(text);
            viewGroup.setVisibility(View.VISIBLE);
        }

        // Adds one label per flavor filter the search sets, in the fixed order acidity, intensity,
        // tannin, sweetness, fizziness. Each label is built from the context alone, so it names
        // the scale and not the chosen value.
        if (ExploreUtils.hasFlavorFilters(search)) {
            // Cleared here because the list is a field shared by all rows.
            tastingNotes.clear();
            rsHolder.tasteContainer.setVisibility(View.VISIBLE);

            // Acidity.
            if (search.getAcidity() != null) {
                tastingNotes.add(GarvoDexSearchUtils.getSoftAcidic(context));
            }

            // Intensity.
            if (search.getIntensity() != null) {
                tastingNotes.add(GarvoDexSearchUtils.getLightBold(context));
            }

            // Tannins.
            if (search.getTannin() != null) {
                tastingNotes.add(GarvoDexSearchUtils.getSmoothTannic(context));
            }

            // Sweetness.
            if (search.getSweetness() != null) {
                tastingNotes.add(GarvoDexSearchUtils.getDrySweet(context));
            }

            // Fizziness.
            if (search.getFizziness() != null) {
                tastingNotes.add(GarvoDexSearchUtils.getGentleFizzy(context));
            }

            // Uses the fully qualified android.text.TextUtils because the imported TextUtils is
            // the app's own class.
            rsHolder.taste.setText(android.text.TextUtils.join(", ", tastingNotes));
        } else {
            rsHolder.tasteContainer.setVisibility(View.GONE);
        }

        // Must run after every block above, since it reads the visibilities those blocks just set.
        // A row with only wine types and price keeps the section hidden.
        if (rsHolder.styleContainer.getVisibility() != View.VISIBLE
                && rsHolder.regionContainer.getVisibility() != View.VISIBLE
                && rsHolder.foodPairingContainer.getVisibility() != View.VISIBLE
                && rsHolder.grapesContainer.getVisibility() != View.VISIBLE
                && rsHolder.countryContainer.getVisibility() != View.VISIBLE
                && rsHolder.vintageContainer.getVisibility() != View.VISIBLE
                && rsHolder.wsaContainer.getVisibility() != View.VISIBLE
                && rsHolder.tasteContainer.getVisibility() != View.VISIBLE
                && rsHolder.bottleSizeContainer.getVisibility() != View.VISIBLE) {
            rsHolder.otherFilters.setVisibility(View.GONE);
        } else {
            rsHolder.otherFilters.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_history_row, parent, false);
        RecentSearchViewHolder holder = new RecentSearchViewHolder(row);

        // The listener is attached once per inflated row rather than per bind, because it resolves
        // the position when clicked.
        row.setOnClickListener(new RecentSearchClickListener(this, holder));
        return holder;
    }

    /**
     * Declares no methods; binding depends on the implementation being a RecentSearchesActivity.
     */
    public interface SearchSelectionListener {
    }

    /**
     * Caches every row view once; the container/text pairs are what onBindViewHolder toggles and
     * fills.
     */
    public static class RecentSearchViewHolder extends RecyclerView.ViewHolder {
        public final TextView monthDate;
        public final TextView wineTypes;
        public final TextView priceRangeAndRating;
        public final View otherFilters;
        public final View styleContainer;
        public final TextView style;
        public final View regionContainer;
        public final TextView region;
        public final View foodPairingContainer;
        public final TextView foodPairing;
        public final View grapesContainer;
        public final TextView grapes;
        public final View countryContainer;
        public final TextView country;
        public final View vintageContainer;
        public final TextView vintage;
        public final View wsaContainer;
        public final TextView wsa;
        public final View naturalContainer;
        public final View tasteContainer;
        public final TextView taste;
        public final View bottleSizeContainer;
        public final TextView bottleSize;

        public RecentSearchViewHolder(View itemView) {
            super(itemView);

            monthDate = (TextView)itemView.findViewById(R.id.month_date);
            wineTypes = (TextView)itemView.findViewById(R.id.wine_types);
            priceRangeAndRating = (TextView)itemView.findViewById(R.id.price_range_and_rating);
            otherFilters = itemView.findViewById(R.id.other_filters);
            styleContainer = itemView.findViewById(R.id.style_container);
            style = (TextView)itemView.findViewById(R.id.style);
            regionContainer = itemView.findViewById(R.id.region_container);
            region = (TextView)itemView.findViewById(R.id.region);
            foodPairingContainer = itemView.findViewById(R.id.food_pairing_container);
            foodPairing = (TextView)itemView.findViewById(R.id.food_pairing);
            grapesContainer = itemView.findViewById(R.id.grapes_container);
            grapes = (TextView)itemView.findViewById(R.id.grapes);
            countryContainer = itemView.findViewById(R.id.country_container);
            country = (TextView)itemView.findViewById(R.id.country);
            vintageContainer = itemView.findViewById(R.id.vintage_container);
            vintage = (TextView)itemView.findViewById(R.id.vintage);
            wsaContainer = itemView.findViewById(R.id.wsa_container);
            wsa = (TextView)itemView.findViewById(R.id.wsa);
            naturalContainer = itemView.findViewById(R.id.natural_container);
            tasteContainer = itemView.findViewById(R.id.taste_container);
            taste = (TextView)itemView.findViewById(R.id.taste);
            bottleSizeContainer = itemView.findViewById(R.id.bottle_size_container);
            bottleSize = (TextView) itemView.findViewById(R.id.bottle_size);
        }
    }
}
