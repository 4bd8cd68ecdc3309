/*
 * Static helpers for the explore screen. They map a filter category to its title string and icon
 * drawable, supply fixed wine-type ids, and give default country filter ids chosen from the stored
 * country preference. They also run a blocking explore request and build an explore URL that
 * carries the session's state. exploreWines unpacks the min/max ranges held in SearchParams,
 * resolves which id filters to send and forwards everything in one call to the REST interface.
 * ExploreSearchParams gathers the filter values of a GarvoDexSearch into final fields.
 */
package app.feed;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.GarvoDexSearch;
import com.soltator.jsonModels.GrapeFilter;
import com.soltator.models.ExploreResultsSortData;
import com.soltator.restmanager.jsonModels.TopListFilter;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.views.R;

import app.injection.ApiConfig;
import app.explore.FilterCategory;
import retrofit2.Call;
import retrofit2.Response;
import app.search.SearchParams;
import app.network2.SessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExploreUtils {

    /**
     * PRICE and RATING have no case here, so they fall through to R.string.empty along with any
     * other unlisted category. Switching on a null enum throws NullPointerException.
     */
    public static int getFilterTitleRes(FilterCategory category) {
        switch (category) {
            case TYPE:
                return R.string.filter_type;
            case COUNTRY:
                return R.string.country;
            case REGION:
                return R.string.filter_region;
            case GRAPE:
                return R.string.filter_grape;
            case PAIRING:
                return R.string.filter_pairing;
            case STYLE:
                return R.string.filter_style;
            case TASTE:
                return R.string.filter_taste;
            case BOTTLE_SIZE:
                return R.string.bottle_size;
            case SPECIAL:
                return R.string.filter_special;
            case MERCHANT:
                return R.string.merchant;
            case VINTAGE:
                return R.string.filter_vintage;
            default:
                return R.string.empty;
        }
    }

    /**
     * Price and rating have the icons the filter tabs (FilterTabLayout) show for them. Returns -1
     * rather than a valid resource id for unlisted categories.
     */
    public static int getFilterIconRes(FilterCategory category) {
        // Unlike the title lookup, this switch does cover PRICE and RATING. Callers must check for
        // -1 before passing the result to a resource API.
        switch (category) {
            case TYPE:
                return R.drawable.filter_type_basic;
            case COUNTRY:
                return R.drawable.filter_country_basic;
            case REGION:
                return R.drawable.filter_region_basic;
            case GRAPE:
                return R.drawable.filter_grape_basic;
            case PAIRING:
                return R.drawable.filter_pairing_basic;
            case STYLE:
                return R.drawable.filter_style_basic;
            case TASTE:
                return R.drawable.filter_taste_basic;
            case BOTTLE_SIZE:
                return R.drawable.filter_bottle_size_basic;
            case VINTAGE:
                return R.drawable.filter_vintage_basic;
            case SPECIAL:
                return R.drawable.filter_special_basic;
            case MERCHANT:
                return R.drawable.filter_merchant_basic;
            case PRICE:
                return R.drawable.ic_nav_shop;
            case RATING:
                return R.drawable.ic_rosette_24;
            default:
                return -1;
        }
    }

    public static List<Long> getWineTypeIds() {
        // A new mutable list is built on each call, so a caller may add or remove ids without
        // affecting later calls.
        return new ArrayList<>(Arrays.asList(
                1L,
                Long.valueOf(2),
                Long.valueOf(3),
                Long.valueOf(4),
                Long.valueOf(11),
                Long.valueOf(12),
                Long.valueOf(13),
                Long.valueOf(14),
                Long.valueOf(15)
        ));
    }

    public static List<Long> getDefaultCountryFilterIds() {
        // The preference defaults to "", and that empty value lands in the default branch.
        String countryCode = CoreApplication.instance.getPreferences()
                .getString("pref_key_country", "");
        List<Long> defaultCountryIds;
        // Matching is exact and case-sensitive, so "DE" falls to the default list. Every branch
        // yields nine ids in a new ArrayList.
        switch (countryCode) {
            case "de":
                defaultCountryIds = new ArrayList<>(Arrays.asList(248L,
                        208L,
                        131L,
                        292L,
                        190L,
                        130L,
                        186L,
                        176L,
                        202L
                        ));
                break;
            case "it":
                defaultCountryIds = new ArrayList<>(Arrays.asList(208L,
                        131L,
                        292L,
                        209L,
                        248L,
                        130L,
                        3L,
                        22L,
                        9L
                ));
                break;
            case "es":
                defaultCountryIds = new ArrayList<>(Arrays.asList(180L,
                        190L,
                        176L,
                        233L,
                        92L,
                        1L,
                        121L,
                        237L,
                        105L
                ));
                break;
            case "fr":
                defaultCountryIds = new ArrayList<>(Arrays.asList(94L,
                        212L,
                        19L,
                        292L,
                        262L,
                        266L,
                        96L,
                        173L,
                        267L
                ));
                break;
            case "ch":
                defaultCountryIds = new ArrayList<>(Arrays.asList(248L,
                        208L,
                        180L,
                        176L,
                        292L,
                        190L,
                        130L,
                        98L,
                        9L
                ));
                break;
            case "dk":
                defaultCountryIds = new ArrayList<>(Arrays.asList(292L,
                        208L,
                        248L,
                        226L,
                        180L,
                        247L,
                        186L,
                        130L,
                        157L
                ));
                break;
            case "us":
                defaultCountryIds = new ArrayList<>(Arrays.asList(289L,
                        174L,
                        32L,
                        157L,
                        247L,
                        290L,
                        98L,
                        292L,
                        55L
                ));
                break;
            case "nl":
                defaultCountryIds = new ArrayList<>(Arrays.asList(248L,
                        208L,
                        96L,
                        130L,
                        292L,
                        94L,
                        131L,
                        202L,
                        121L
                ));
                break;
            case "gb":
                defaultCountryIds = new ArrayList<>(Arrays.asList(208L,
                        190L,
                        202L,
                        248L,
                        292L,
                        130L,
                        94L,
                        226L,
                        98L
                ));
                break;
            // Any country code not listed above, including the empty preference, gets this list.
            default:
                defaultCountryIds = new ArrayList<>(Arrays.asList(190L,
                        32L,
                        19L,
                        98L,
                        50L,
                        186L,
                        292L,
                        94L,
                        34L
                ));
                break;
        }
        return defaultCountryIds;
    }

    /**
     * Runs the explore request synchronously on the calling thread through Retrofit's execute, so
     * it must not run on the Android main thread. It throws IOException on network failure. An
     * HTTP error status still returns a Response, so callers must check isSuccessful.
     */
    public static Response<ExploreResult> exploreWines(final int page,
                                                          final int perPage,
                                                          final SearchParams searchParams,
                                                          final List<Long> wineTypeIds,
                                                          final List<Long> grapeIds,
                                                          final List<Integer> wineYears,
                                                          final List<String> countryCodes,
                                                          final List<Long> regionIds,
                                                          final List<Long> styleIds,
                                                          final List<Integer> vintageIds,
                                                          final Boolean wsa,
                                                          final Integer wsaYear,
                                                          final Boolean natural,
                                                          final List<Long> bottleSizeIds,
                                                          ExploreResultsSortData sortData) throws IOException {

        final SoltatorGoRestInterface vgri = SessionManager.getInstance().getApi();
        // wineIds is sent as null whenever selectedVintageIds is non-null, so the request never
        // carries both id filters at once.
        final List<Long> wineIds = searchParams.selectedVintageIds != null ? null : searchParams.wineIds;

        // May be null when no state is stored, in which case the request is sent without a state
        // value.
        final String currentState = CoreApplication.instance.getPreferences().getString("pref_key_state", null);
        Float priceMin = null;
        Float priceMax = null;
        // Each range pair is split into its two bounds. A null range leaves both bounds null. For
        // example, a price range of (10, 50) gives priceMin 10 and priceMax 50, and the rating,
        // volume, age and alcohol ranges follow the same pattern.
        if (searchParams.priceRange != null) {
            priceMin = searchParams.priceRange.first;
            priceMax = searchParams.priceRange.second;
        }

        Float ratingMin = null;
        Float ratingMax = null;
        if (searchParams.ratingRange != null) {
            ratingMin = searchParams.ratingRange.first;
            ratingMax = searchParams.ratingRange.second;
        }

        Float volumeMin = null;
        Float volumeMax = null;
        if (searchParams.volumeRange != null) {
            volumeMin = searchParams.volumeRange.first;
            volumeMax = searchParams.volumeRange.second;
        }

        Float ageMin = null;
        Float ageMax = null;
        if (searchParams.ageRange != null) {
            ageMin = searchParams.ageRange.first;
            ageMax = searchParams.ageRange.second;
        }

        Float alcoholMin = null;
        Float alcoholMax = null;
        if (searchParams.alcoholRange != null) {
            alcoholMin = searchParams.alcoholRange.first;
            alcoholMax = searchParams.alcoholRange.second;
        }

        // Boolean.TRUE.equals tolerates a null wsa, so both null and false send no top-list
        // filter.
        TopListFilter topListFilter = Boolean.TRUE.equals(wsa) ? TopListFilter.WSA : null;

        // Arguments are positional, and many share a type, so their order must match the explore
        // method's parameter list exactly. A few slots receive fixed values: null,
        // GrapeFilter.VARIETAL and true. The sort fields are null when no sortData is given.
        Call<ExploreResult> call = vgri.explore(page,
                perPage,
                wineTypeIds,
                wineYears,
                countryCodes,
                regionIds,
                styleIds,
                grapeIds,
                wineIds,
                searchParams.selectedVintageIds,
                searchParams.minRating,
                null,
                vintageIds,
                searchParams.minPrice,
                searchParams.maxPrice,
                searchParams.currency,
                currentState,
                priceMin,
                priceMax,
                ratingMin,
                ratingMax,
                volumeMin,
                volumeMax,
                ageMin,
                ageMax,
                alcoholMin,
                alcoholMax,
                searchParams.count,
                searchParams.availabilityType,
                sortData != null ? sortData.orderBy : null,
                sortData != null ? sortData.order : null,
                GrapeFilter.VARIETAL,
                null,
                searchParams.query,
                null,
                null,
                true,
                topListFilter,
                wsaYear,
                natural,
                searchParams.inStockOnly,
                bottleSizeIds);
        return call.execute();
    }

    public static String buildExploreUrl(String params) {
        // The state code comes from the session, not from the preferences that exploreWines reads.
        String state = SessionManager.getInstance().getStateCode();
        String stateCode = state != null ? "&state=" + state : "";
        // params is inserted as it is, without a leading "?" or any encoding. For params "page=1"
        // and state "CA", the result is the base URL followed by
        // "/vintages/_explore?page=1&state=CA". With no state, nothing is appended.
        return ApiConfig.getBaseUrl() + "/vintages/_explore?" + params + stateCode;
    }

    public static boolean hasFlavorFilters(GarvoDexSearch garvoDexSearch) {
        // True if any one of the five flavor values is set. The search must not be null.
        return garvoDexSearch.getAcidity() != null
                || garvoDexSearch.getFizziness() != null
                || garvoDexSearch.getIntensity() != null
                || garvoDexSearch.getSweetness() != null
                || garvoDexSearch.getTannin() != null;

    }

    /**
     * Holds the filter values of one GarvoDexSearch as final public fields, so callers can read
     * them without going through its getters.
     */
    public static class ExploreSearchParams {
        public final GarvoDexSearch search;
        public final ArrayList<WineType> wineTypes;
        public final ArrayList<Long> styleIds;
        public final ArrayList<Long> regionIds;
        public final ArrayList<String> countryCodes;
        public final ArrayList<Long> grapeIds;
        public final ArrayList<Long> foodPairingIds;
        public final ArrayList<Integer> wineYears;
        public final Boolean wsa;
        public final Integer wsaYear;
        public final Boolean natural;
        public final ArrayList<Long> bottleSizeIds;

        /**
         * search must not be null, because each field is read from its getters once here.
         */
        public ExploreSearchParams(FilterCategory category, GarvoDexSearch search) {
            this.search = search;
            this.wineTypes = search.getWine_types();
            this.styleIds = search.getWine_style_ids();
            this.regionIds = search.getRegion_ids();
            this.countryCodes = search.getCountry_codes();
            this.grapeIds = search.getGrape_ids();
            this.foodPairingIds = search.getFood_pairing_ids();
            this.wineYears = search.getWine_years();
            this.wsa = search.getWsa();
            this.wsaYear = search.getWsa_year();
            this.natural = search.getNatural();
            this.bottleSizeIds = search.getBottle_size_ids();
        }
    }

    public static class ExploreFilterMarker{

    }
}
