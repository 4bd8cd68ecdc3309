package app.wine.search;

import android.text.TextUtils;

import com.google.firebase.perf.metrics.Trace;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.restmanager.vivinomodels.WineBackend;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import search.SearchItem2;

import com.algolia.search.saas.Client;
import com.algolia.search.saas.Index;
import com.algolia.search.saas.Query;
import com.algolia.search.saas.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.collection.LongSparseArray;

import handlers.SearchCompletionHandler;


/**
 * The Class AlgoliaWineSearch.
 */
public class AlgoliaWineSearch {
    /**
     * The default page.
     */
    public static final int DEFAULT_PAGE = 0;

    /**
     * The listener.
     */
    public final SearchListener listener;
    /**
     * The searching.
     */
    public boolean searching;
    /**
     * The search request.
     */
    public Request searchRequest;

    /**
     * The Class SearchResult.
     */
    public static class SearchResult {
        /**
         * The wine.
         */
        public final WineBackend wine;
        /**
         * Highlighted words taken from the search result.
         */
        public final Set<String> tags;

        /**
         * Instantiates a new search result.
         *
         * @param wine the wine
         * @param tags the tags
         */
        public SearchResult(WineBackend wine, Set<String> tags) {
            this.wine = wine;
            this.tags = tags;
        }
    }

    /**
     * The listener interface used by the instantiating class.
     */
    public interface SearchListener {

        /**
         * Receive a search response.
         *
         * @param items the items
         * @param query the query
         * @param page  the page.
         */
        void onResults(List<SearchResult> items, String query, long page);

        /**
         * On backend error.
         *
         * @param exception the exception
         */
        void onError(Throwable exception);

        /**
         * Checks if is finishing.
         *
         * @return true, if is finishing
         */
        boolean isFinishing();
    }

    /**
     * Target used by search items to fetch price availability.
     */
    public interface SearchTarget {
    }

    /**
     * Instantiates a new algolia wine search.
     *
     * @param listener the listener
     */
    public AlgoliaWineSearch(SearchListener listener) {
        this.listener = listener;
    }

    /**
     * Utility method for creating base SearchItem2 objects.
     *
     * @param vintages the vintages
     * @return the list
     */
    public static List<SearchItem2> wrapVintages(List<Vintage> vintages) {
        // Same as wrapping with no price cache, so every item's price is null.
        return wrapVintagesWithPrices(vintages, null);
    }

    /**
     * Wrap vintages with prices.
     *
     * @param vintages     the vintages
     * @param priceAvaiCache the price availabilities
     * @return the list
     */
    public static List<SearchItem2> wrapVintagesWithPrices(List<Vintage> vintages,
        LongSparseArray<PriceAvailabilityResponse.Price> priceAvaiCache) {
        if (vintages == null) {
            // A null list gives an empty list rather than null.
            return Collections.emptyList();
        }

        ArrayList<SearchItem2> searchItems = new ArrayList<>();
        for (Vintage vintage : vintages) {
            PriceAvailabilityResponse.Price price = null;
            // Only cached prices are attached; missing ones leave the price null.
            if (priceAvaiCache != null && priceAvaiCache.containsKey(vintage.getId())) {
                price = priceAvaiCache.get(vintage.getId());
            }
            searchItems.add(new VintageSearchItem(vintage, price));
        }
        return searchItems;
    }

    /**
     * Find matching vintage.
     *
     * @param query    the query
     * @param vintages the vintages
     * @return the vintage
     */
    public static VintageBackend findMatchingVintage(String query, List<VintageBackend> vintages) {
        // An exact year match wins; otherwise the first vintage with an empty year is returned,
        // and null if neither exists.
        final String searchedVintage = extractVintageYear(query);
        if (vintages != null) {
            if (searchedVintage != null) {
                for (VintageBackend vintage : vintages) {
                    if (searchedVintage.equals(vintage.getYear())) {
                        return vintage;
                    }
                }
            }
            // Fall back to a vintage without a year.
            for (VintageBackend vintage : vintages) {
                if (TextUtils.isEmpty(vintage.getYear())) {
                    return vintage;
                }
            }
        }
        return null;
    }

    /**
     * Convert from short year format to long.
     *
     * @param query A search query, eg. "Veuve Goliot 20".
     * @return A 4 digit year, eg. 2010 or null.
     */
    public static String extractVintageYear(String query) {
        // Returns the first number in the query that reads as a vintage year, or null.
        final Matcher digitMatcher = Pattern.compile("\\d+").matcher(query);
        while (digitMatcher.find()) {
            String year = null;
            final String group = digitMatcher.group();
            try {
                int yearNum = Integer.parseInt(group);
                final int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                // Two-digit numbers become a year: if 2000 plus the number is past the current
                // year it maps to 19xx; e.g. in 2024, 09 gives 2009 and 85 gives 1985.
                if (yearNum > 9 && yearNum < 100) {
                    // A single digit, or a two-digit number written with a leading zero such as
                    // "09", parses below 10 and is skipped.
                    year = (currentYear < yearNum + 2000 ? "19" : "20") + yearNum;
                } else if (yearNum >= 1700 && yearNum <= currentYear) {
                    // vintage 1700 or later.
                    year = String.valueOf(yearNum);
                }
            } catch (Exception e) {
                // ignore as we try to find the correct number.
            }
            if (year != null) {
                return year;
            }
        }
        return null;
    }

    /**
     * Collects each text between em tags in the result's value into highlights; any parse error is
     * ignored.
     */
    public final void parseHighlights(JSONObject object, Set<String> highlights) {
        try {
            final String value = object.getString("value");
            if (!TextUtils.isEmpty(value)) {
                final String htmlStart = "<em>";
                final String htmlEnd = "</em>";
                // Assuming the result contains highlights like "<em>Ant</em>inori"
                int start = -2;
                while (start != -1) {
                    // -2 marks the first pass starting at 0; later passes search from one past the
                    // last match.
                    start = start == -2 ? 0 : start + 1;
                    start = value.indexOf(htmlStart, start);
                    if (start != -1) {
                        final int end = value.indexOf(htmlEnd, start);
                        // An opening tag with no closing tag adds nothing.
                        if (end != -1) {
                            final String highlighted = value.substring(start + htmlStart.length(),
                                end);
                            highlights.add(highlighted);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Ignore this.
        }
    }

    /**
     * Cancel search.
     */
    public void cancelSearch() {
        // Cancels the pending request's future, interrupting it if it is running.
        if (searchRequest != null) {
            searchRequest.cancel();
        }
    }

    /**
     * Search.
     *
     * @param page        the page
     * @param hitsPerPage the hits per page
     * @param query       the query
     * @return true, if successful
     */
    public boolean search(long page, int hitsPerPage, final String query) {
        // Queries shorter than 3 characters, or null, never search.
        if (query != null && query.length() >= 3) {
            // A later page is refused while a search is running, but page 0 cancels the running
            // search and starts over.
            if (page != 0 && searching) {
                return false;
            }
            cancelSearch();

            final Trace searchTrace = Trace.create("algolia");
            searchTrace.start();

            Client client = new Client("YOUR_ALGOLIA_APP_ID", "YOUR_ALGOLIA_API_KEY");

            Index wineIndex = client.getIndex("WINES_prod");


            SearchCompletionHandler completionHandler = new SearchCompletionHandler(this, searchTrace, query, page);

            String searchQuery = query;
            final String extractedVintage = extractVintageYear(query);
            if (extractedVintage != null) {
                // This will rewrite e.g. query "Yquem 09" to "Yquem 2009" to trigger a vintage match in algolia
                searchQuery = query.replaceAll(
                    "\\s" + extractedVintage.substring(2),
                    " " + extractedVintage);
            }

            Query algoliaQuery = new Query(searchQuery);
            // Only retrieve the attributes that are used.
            final String[] attributesToRetrieve = {"id", "name", "type_id", "region.name",
                "region.country", "image", "vintages", "winery.name", "winery.region.name",
                "winery.region.country", "light_winery.name", "light_winery.country", "statistics"};
            final JSONArray attributes = new JSONArray();
            for (int i = 0; i < attributesToRetrieve.length; i++) {
                attributes.put(attributesToRetrieve[i]);
            }
            algoliaQuery.set("attributesToRetrieve", attributes.toString());
            algoliaQuery.set("hitsPerPage", hitsPerPage);
            // Page 0 is left unset so the search uses its default first page.
            if (page != 0) {
                algoliaQuery.set("page", (int) page);
            }

            searchRequest = wineIndex.searchAsync(algoliaQuery, null, completionHandler);
            searchTrace.incrementMetric("requested", 1);

            // Set after the request is sent; the completion handler is expected to clear it.
            searching = true;
            return true;
        } else {
            return false;
        }
    }
}
