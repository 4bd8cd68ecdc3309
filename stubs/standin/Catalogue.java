package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.ApiStandIn.Call;
import standin.ApiStandIn.Reply;

/** Part of the API stand-in ({@link ApiStandIn}): the wine catalogue and the user's wines: explore, search, wine pages, reviews, cellar, wishlist, scans, places, top lists, adventures, taste. */
class Catalogue {
    /** The data file: countries, regions, grapes, wine styles, wineries, wines, vintages, top lists, adventures. */
    static final String DATA_FILE = "stubs/standin/catalogue.json";

    private final ApiStandIn api;
    private final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    final Map<String, Map<String, Object>> countries = new LinkedHashMap<>();
    final Map<Long, Map<String, Object>> regions = new LinkedHashMap<>();
    final Map<Long, Map<String, Object>> grapes = new LinkedHashMap<>();
    final Map<Long, Map<String, Object>> styles = new LinkedHashMap<>();
    final Map<Long, Map<String, Object>> wineries = new LinkedHashMap<>();
    final Map<Long, Map<String, Object>> wines = new LinkedHashMap<>();
    final Map<Long, Map<String, Object>> topLists = new LinkedHashMap<>();
    final Map<Long, Map<String, Object>> adventures = new LinkedHashMap<>();
    /** The community's ratings each vintage had before this server ran (from the data file). */
    private final Map<Long, Map<String, Object>> baseStatistics = new LinkedHashMap<>();

    Catalogue(ApiStandIn api) {
        this.api = api;
    }

    /** Reads the data file (the setting "standin.catalogue" names another) and puts its vintages in the stand-in's. */
    void load() {
        Path file = Paths.get(System.getProperty("standin.catalogue", DATA_FILE));
        Map<String, List<Map<String, Object>>> data;
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            data = gson.fromJson(in, new TypeToken<Map<String, Object>>() { }.getType());
        } catch (IOException e) {
            throw new IllegalStateException("The stand-in's catalogue can't be read: " + file.toAbsolutePath(), e);
        }
        for (Map<String, Object> country : list(data, "countries")) {
            countries.put((String) country.get("code"), country);
        }
        index(list(data, "regions"), regions);
        index(list(data, "grapes"), grapes);
        index(list(data, "wine_styles"), styles);
        index(list(data, "wineries"), wineries);
        index(list(data, "wines"), wines);
        index(list(data, "top_lists"), topLists);
        index(list(data, "adventures"), adventures);
        for (Map<String, Object> region : regions.values()) {
            region.put("country", region.get("country_code"));
        }
        for (Map<String, Object> winery : wineries.values()) {
            winery.put("region", regions.get(winery.get("region_id")));
        }
        for (Map<String, Object> style : styles.values()) {
            style.put("region", regions.get(style.get("region_id")));
        }
        for (Map<String, Object> wine : wines.values()) {
            wine.put("region", regions.get(wine.get("region_id")));
            wine.put("winery", wineries.get(wine.get("winery_id")));
            wine.put("style", styles.get(wine.get("style_id")));
        }
        for (Map<String, Object> vintage : list(data, "vintages")) {
            Long id = (Long) vintage.get("id");
            Map<String, Object> wine = wines.get(vintage.get("wine_id"));
            Map<String, Object> winery = wineries.get(wine.get("winery_id"));
            vintage.put("name", winery.get("name") + " " + wine.get("name") + " " + vintage.get("year"));
            vintage.put("seo_name", wine.get("seo_name") + "-" + vintage.get("year"));
            vintage.put("wine", wine);
            @SuppressWarnings("unchecked")
            Map<String, Object> facts = (Map<String, Object>) vintage.get("wine_facts");
            if (facts != null) {
                facts.put("vintage_id", id);
            }
            baseStatistics.put(id, new LinkedHashMap<>(statistics(vintage)));
            api.vintages.put(id, vintage);
        }
    }

    /** The reply to a call of this domain, or null when the call isn't one of its endpoints. */
    Reply route(Call c) {
        switch (c.path) {
            default:
                return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> statistics(Map<String, Object> item) {
        Map<String, Object> statistics = (Map<String, Object>) item.get("statistics");
        if (statistics == null) {
            statistics = new LinkedHashMap<>();
            statistics.put("ratings_average", 0.0);
            statistics.put("ratings_count", 0L);
            item.put("statistics", statistics);
        }
        return statistics;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, ?> data, String key) {
        Object value = data.get(key);
        return value == null ? new ArrayList<>() : (List<Map<String, Object>>) value;
    }

    private static void index(List<Map<String, Object>> items, Map<Long, Map<String, Object>> into) {
        for (Map<String, Object> item : items) {
            into.put((Long) item.get("id"), item);
        }
    }
}
