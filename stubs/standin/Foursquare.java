package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import standin.ApiStandIn.Call;
import standin.ApiStandIn.Reply;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for Foursquare's venue search (com.soltator.retrofit.FourSquareAdapter), which can't be
 * reached here. The API stand-in serves it under /foursquare/v2/: venues/search answers from the
 * venues of stubs/standin/venues.json (the setting "standin.venues" names another file), each
 * with its categories and location, as {"response": {"venues": [...]}}: those of the categories
 * asked for (categoryId) within 10 km of ll, whose name holds the query if one is sent, nearest
 * first. Without the client's credentials it answers 400.
 */
class Foursquare {
    static final String DATA_FILE = "stubs/standin/venues.json";
    private static final double RADIUS_KM = 10;

    private final List<Map<String, Object>> venues = new ArrayList<>();

    void load() {
        Path file = Paths.get(System.getProperty("standin.venues", DATA_FILE));
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            Map<String, List<Map<String, Object>>> data = new Gson().fromJson(in, new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
            venues.addAll(data.get("venues"));
        } catch (IOException e) {
            throw new IllegalStateException("The stand-in's venues can't be read: " + file.toAbsolutePath(), e);
        }
    }

    /** The reply to a Foursquare call, or null when the call isn't one of its endpoints. */
    Reply route(Call c) {
        if (!"foursquare/v2/venues/search".equals(c.path)) {
            return null;
        }
        if (c.params.get("client_id") == null || c.params.get("client_secret") == null) {
            return ApiStandIn.error(400, "invalid_auth", "Missing client credentials");
        }
        String[] ll = c.params.get("ll") == null ? new String[0] : c.params.get("ll").split(",");
        if (ll.length != 2) {
            return ApiStandIn.error(400, "param_error", "Must provide parameter ll");
        }
        double lat = Double.parseDouble(ll[0]);
        double lng = Double.parseDouble(ll[1]);
        String query = c.params.get("query") == null ? null : c.params.get("query").toLowerCase(Locale.ROOT);
        List<String> categoryIds = c.params.get("categoryId") == null ? null : Arrays.asList(c.params.get("categoryId").split(","));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> venue : venues) {
            if (distanceKm(lat, lng, venue) > RADIUS_KM
                    || (query != null && !((String) venue.get("name")).toLowerCase(Locale.ROOT).contains(query))
                    || (categoryIds != null && !inCategories(venue, categoryIds))) {
                continue;
            }
            found.add(venue);
        }
        found.sort(Comparator.comparingDouble(venue -> distanceKm(lat, lng, venue)));
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("venues", found);
        return new Reply(200, Collections.singletonMap("response", response));
    }

    @SuppressWarnings("unchecked")
    private static boolean inCategories(Map<String, Object> venue, List<String> categoryIds) {
        for (Map<String, Object> category : (List<Map<String, Object>>) venue.get("categories")) {
            if (categoryIds.contains(category.get("id"))) {
                return true;
            }
        }
        return false;
    }

    /** The great-circle distance from (lat, lng) to the venue's location. */
    @SuppressWarnings("unchecked")
    private static double distanceKm(double lat, double lng, Map<String, Object> venue) {
        Map<String, Object> location = (Map<String, Object>) venue.get("location");
        double lat2 = ((Number) location.get("lat")).doubleValue();
        double lng2 = ((Number) location.get("lng")).doubleValue();
        double dLat = Math.toRadians(lat2 - lat);
        double dLng = Math.toRadians(lng2 - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
