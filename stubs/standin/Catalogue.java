package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.ApiStandIn.longParam;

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
    void load() throws IOException {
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
        index(list(data, "wine_style_levels"), levels);
        index(list(data, "wine_critics"), critics);
        index(list(data, "competitions"), competitions);
        index(list(data, "signal_types"), signalTypes);
        flavorKeywords.addAll(list(data, "flavor_keywords"));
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
            ofWine(vintage);
            @SuppressWarnings("unchecked")
            Map<String, Object> facts = (Map<String, Object>) vintage.get("wine_facts");
            if (facts != null) {
                facts.put("vintage_id", id);
            }
            baseStatistics.put(id, new LinkedHashMap<>(statistics(vintage)));
            // Its image (its bottle shot): the picture file the data file names, beside it, served at
            // this server's address, in each of its sizes as the photos the app sends.
            String picture = (String) vintage.get("image");
            photos.put(picture, Files.readAllBytes(file.resolveSibling(picture)));
            String url = api.baseUrl() + "/" + picture;
            vintage.put("image", Map.of("location", url, "variations", Map.of("large", url, "medium", url, "small", url)));
            api.vintages.put(id, vintage);
        }
    }

    /** The reply to a call of this domain, or null when the call isn't one of its endpoints. */
    Reply route(Call c) {
        refreshStatistics();
        if (photos.containsKey(c.path)) {
            return new Reply(200, photos.get(c.path));
        }
        if (c.path.startsWith("1/indexes/") && c.path.endsWith("/query")) {
            return searchIndex(c);
        }
        switch (c.path) {
            case "get_wine_reviews":
                return new Reply(200, reviewsOf(longParam(c, "wine_id"), null, null, false));
            case "get_wine_reviews_for_user":
                return new Reply(200, reviewsOf(longParam(c, "wine_id"), null, longParam(c, "current_user_id"), false));
            case "get_helpful_community_wine_reviews":
                return new Reply(200, page(reviewsOf(longParam(c, "wine_id"), c.params.get("year"), null, true), null, longParam(c, "limit")));
            case "get_latest_community_wine_reviews":
                return new Reply(200, page(reviewsOf(longParam(c, "wine_id"), c.params.get("year"), null, false), longParam(c, "offset"), longParam(c, "limit")));
            case "get_best_reviews_for_vintages":
                return bestReviews(c);
            case "get_review_for_server_id":
                return ApiStandIn.found(review(api.reviews.get(longParam(c, "id"))), "review");
            case "delete_review":
                return deleteReview(c);
            case "get_taste_characteristics":
                return tasteCharacteristics(c);
            case "get_user_vintages":
                return c.userId == null ? ApiStandIn.unauthorized() : new Reply(200, userVintagesOf(c.userId));
            case "wishlist_user_vintage":
                return wishlist(c);
            case "create_cellar_record":
                return createCellarRecord(c);
            case "update_cellar_record":
                return updateCellarRecord(c);
            case "delete_cellar_record":
                return deleteCellarRecord(c);
            case "get_cellar_action":
                return cellarAction(c);
            case "get_winery_details":
                return ApiStandIn.found(wineries.get(longParam(c, "winery_id")), "winery");
            case "get_winery_details_from_seo":
                return ApiStandIn.found(bySeoName(wineries, c.params.get("seo_name")), "winery");
            case "get_winery_wines":
                return new Reply(200, wineryWines(longParam(c, "winery_id")));
            case "get_winery_best_rated":
                return new Reply(200, ranked(v -> longParam(c, "winery_id").equals(wineOf(v).get("winery_id"))));
            case "get_winery_reviews":
                return new Reply(200, wineryReviews(longParam(c, "winery_id")));
            case "get_top_lists":
                return new Reply(200, topListsFor(null));
            case "get_top_list_for_wine_style":
                return new Reply(200, topListsFor(longParam(c, "wine_style_id")));
            case "get_top_list":
                return ApiStandIn.found(topList(topLists.get(longParam(c, "top_list_id"))), "top list");
            case "get_countries":
                return new Reply(200, new ArrayList<>(countries.values()));
            case "get_country":
                return ApiStandIn.found(countries.get(c.params.get("code")), "country");
            case "get_region":
                return ApiStandIn.found(regions.get(longParam(c, "object_id")), "region");
            case "get_all_grapes":
                return new Reply(200, new ArrayList<>(grapes.values()));
            case "get_grape":
                return ApiStandIn.found(grapes.get(longParam(c, "id")), "grape");
            case "get_wine_styles_no_stream":
                return new Reply(200, new ArrayList<>(styles.values()));
            case "find_vintages":
                return new Reply(200, findVintages(c.params.get("query")));
            case "upload_image_file":
                return uploadLabel(c);
            case "get_label":
                return ApiStandIn.found(c.params.containsKey("id") ? labels.get(longParam(c, "id")) : labelByProcessingId(c.params.get("processing_id")), "label");
            case "edit_label":
                return editLabel(c);
            case "delete_label":
                return deleteLabel(c);
            case "get_user_adventures":
                return userAdventures(c);
            case "get_adventure":
                return ApiStandIn.found(adventureAt(c.params.get("parseadventure_data_url")), "adventure");
            case "update_user_adventure":
                return updateUserAdventure(c);
            case "explore":
                return new Reply(200, explore(c));
            case "get_user_styles":
                return new Reply(200, userStyles(longParam(c, "my_user_id"), null));
            case "get_user_wine_styles":
                return ApiStandIn.found(userStyles(longParam(c, "user_id"), longParam(c, "style_id")).stream().findFirst().orElse(null), "user wine style");
            case "get_user_wine_style_vintages":
                return new Reply(200, userStyleVintages(longParam(c, "user_id"), longParam(c, "style_id")));
            case "change_vintage_user_vintage":
                return changeVintageUserVintage(c);
            case "add_place":
                return addPlace(c);
            case "get_near_by_places":
                return new Reply(200, nearByPlaces(c.params.get("location"), c.params.get("query")));
            case "get_user_online_places":
                return new Reply(200, userPlaces(longParam(c, "current_user_id"), true));
            case "get_user_offline_places":
                return new Reply(200, userPlaces(longParam(c, "current_user_id"), false));
            case "location_user_vintage":
                return locationUserVintage(c);
            case "upload_menu_image_file":
                return uploadMenu(c);
            case "get_menu_scan":
                return ownMenuScan(c, longParam(c, "menu_scan_id"));
            case "delete_menu_scan":
                return deleteMenuScan(c);
            case "edit_menu_scan":
                return editMenuScan(c);
            case "update_wine_menu_scan_match":
                return updateMenuScanMatch(c);
            case "get_wine_highlights":
                return new Reply(200, page(wineHighlights(longParam(c, "wine_id")), longParam(c, "offset"), longParam(c, "limit")));
            case "get_match_percentage":
                return new Reply(200, matchPercentage(longParam(c, "current_user_id"), longParam(c, "vintage_id")));
            case "get_users_wine_styles_recommendation":
                return new Reply(200, styleRecommendations(longParam(c, "user_id")));
            case "get_wine_preference_profile":
                return new Reply(200, preferenceProfile(longParam(c, "user_id")));
            case "personal_note_user_vintage":
                return personalNote(c);
            case "get_user_rated_grapes":
                return new Reply(200, ratedGrapes(longParam(c, "session_user_id")));
            case "get_user_rated_regions":
                return new Reply(200, ratedRegions(longParam(c, "session_user_id")));
            case "get_wine_experience_levels":
                return new Reply(200, new ArrayList<>(levels.values()));
            case "get_user_vintage_recommendations":
                return new Reply(200, vintageRecommendations(longParam(c, "user_id"), c.params.get("minimumnull"), c.params.get("maximumnull"), longParam(c, "p3")));
            case "wishlist_share_link":
                return wishlistShareLink(c);
            case "get_changed_user_vintages":
                return changedUserVintages(c);
            case "get_wine_critics":
                return new Reply(200, new ArrayList<>(critics.values()));
            case "get_competitions":
                return new Reply(200, new ArrayList<>(competitions.values()));
            case "get_signal_types":
                return new Reply(200, new ArrayList<>(signalTypes.values()));
            case "user_vintage_structure":
                return userVintageStructure(c);
            case "create_user_vintage_structure":
                return createUserVintageStructure(c);
            case "create_wine_preference":
                return createWinePreference(c);
            case "delete_wine_preference":
                return deleteWinePreference(c);
            case "create_new_light_wine":
                return createLightWine(c);
            case "create_new_light_wine_vintage":
                return createLightWineVintage(c);
            case "multi_find_vintages":
                return new Reply(200, multiFindVintages(allValues(c, "multi_search_info")));
            case "get_distribution_structure":
                return new Reply(200, distributionStructure(c));
            case "explore_uwpp":
                return new Reply(200, exploreUwpp(c));
            case "get_user_wishlist":
                return userWineList(c, true);
            case "get_user_top_rated_vintages":
                return userWineList(c, false);
            case "add_price_user_vintage":
                return addPrice(c);
            default:
                return null;
        }
    }

    // ---- reviews

    /** A review as the app reads it (ReviewBackend): with its user (and their statistics, as the app keeps them with the user) and vintage. */
    Map<String, Object> review(Map<String, Object> review) {
        if (review == null) {
            return null;
        }
        Map<String, Object> copy = new LinkedHashMap<>(review);
        Map<String, Object> user = api.users.get(review.get("userId"));
        copy.put("user", user == null ? null : api.social.user(user, null));
        copy.put("vintage", api.vintages.get(review.get("vintageId")));
        return copy;
    }

    /**
     * The reviews of a wine's vintages (of one year, of one user, when given), newest first, or
     * the most helpful first: those with the longest notes.
     */
    private List<Map<String, Object>> reviewsOf(Long wineId, String year, Long userId, boolean helpful) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> review : api.reviews.values()) {
            Map<String, Object> vintage = api.vintages.get(review.get("vintageId"));
            if (vintage == null || wineId == null || !wineId.equals(vintage.get("wine_id"))) {
                continue;
            }
            if ((year != null && !year.equals(vintage.get("year"))) || (userId != null && !userId.equals(review.get("userId")))) {
                continue;
            }
            if (helpful && ApiStandIn.nonNull((String) review.get("note")).isEmpty()) {
                continue;
            }
            list.add(0, review(review));
        }
        if (helpful) {
            list.sort((a, b) -> ApiStandIn.nonNull((String) b.get("note")).length() - ApiStandIn.nonNull((String) a.get("note")).length());
        }
        return list;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> list, Long offset, Long limit) {
        int from = offset == null ? 0 : (int) Math.min(list.size(), offset);
        int to = limit == null ? list.size() : (int) Math.min(list.size(), from + limit);
        return new ArrayList<>(list.subList(from, to));
    }

    /** The best reviews (highest rated with a note) of each vintage in v_ids (comma separated). */
    private Reply bestReviews(Call c) {
        Map<String, List<Map<String, Object>>> byVintage = new LinkedHashMap<>();
        for (String id : ApiStandIn.nonNull(c.params.get("v_ids")).split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            Long vintageId = Long.valueOf(id.trim());
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> review : api.reviews.values()) {
                if (vintageId.equals(review.get("vintageId")) && !ApiStandIn.nonNull((String) review.get("note")).isEmpty()) {
                    list.add(review(review));
                }
            }
            list.sort((a, b) -> Float.compare(((Number) b.get("rating")).floatValue(), ((Number) a.get("rating")).floatValue()));
            byVintage.put(String.valueOf(vintageId), list);
        }
        return new Reply(200, byVintage);
    }

    private Reply deleteReview(Call c) {
        Map<String, Object> review = api.reviews.get(longParam(c, "review_id"));
        if (review == null) {
            return ApiStandIn.error(404, "not_found", "No such review");
        }
        if (c.userId == null || !c.userId.equals(review.get("userId"))) {
            return ApiStandIn.unauthorized();
        }
        api.reviews.remove(review.get("id"));
        Map<String, Object> userVintage = api.userVintages.get(review.get("user_vintage_id"));
        if (userVintage != null) {
            userVintage.remove("review_id");
        }
        return new Reply(200, null);
    }

    /** A wine's structure (its style's acidity and body, and how many of its users' wines sent a structure) and the flavours its reviews name. */
    @SuppressWarnings("unchecked")
    private Reply tasteCharacteristics(Call c) {
        Map<String, Object> wine = wines.get(longParam(c, "wine_id"));
        if (wine == null) {
            return ApiStandIn.error(404, "not_found", "No such wine");
        }
        Map<String, Object> style = (Map<String, Object>) wine.get("style");
        Map<String, Object> structure = new LinkedHashMap<>();
        if (style != null) {
            structure.put("acidity", style.get("acidity"));
            structure.put("intensity", style.get("body"));
        }
        int count = 0;
        for (Map<String, Object> userVintage : api.userVintages.values()) {
            Map<String, Object> vintage = api.vintages.get(userVintage.get("vintage_id"));
            if (vintage != null && wine.get("id").equals(vintage.get("wine_id")) && userVintage.get("structure") != null) {
                count++;
            }
        }
        structure.put("calculated_structure_count", count);
        Map<String, Object> taste = new LinkedHashMap<>();
        taste.put("structure", structure);
        taste.put("flavor", flavors((Long) wine.get("id")));
        return new Reply(200, taste);
    }

    /** The flavour keywords of the data file: each with its group (FlavorGroup), its name and the words a note names it with. */
    private final List<Map<String, Object>> flavorKeywords = new ArrayList<>();

    /**
     * The flavours (Flavor) the notes of a wine's reviews name: each group with its keywords and how many notes name
     * each, the most named first. A keyword's words are taken out of the note once found, so that a keyword the table
     * lists earlier ("dark cherry") is not also a later one ("cherry").
     */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> flavors(Long wineId) {
        Map<String, Map<String, Integer>> named = new LinkedHashMap<>();
        Map<String, Integer> totals = new LinkedHashMap<>();
        for (Map<String, Object> review : reviewsOf(wineId, null, null, true)) {
            String note = ((String) review.get("note")).toLowerCase(Locale.ROOT);
            for (Map<String, Object> keyword : flavorKeywords) {
                boolean found = false;
                for (String word : (List<String>) keyword.get("words")) {
                    Matcher matcher = Pattern.compile("\\b" + Pattern.quote(word) + "\\b").matcher(note);
                    found |= matcher.find();
                    note = matcher.replaceAll(" ");
                }
                if (found) {
                    String group = (String) keyword.get("group");
                    named.computeIfAbsent(group, g -> new LinkedHashMap<>()).merge((String) keyword.get("name"), 1, Integer::sum);
                    totals.merge(group, 1, Integer::sum);
                }
            }
        }
        List<Map<String, Object>> flavors = new ArrayList<>();
        for (Map.Entry<String, Map<String, Integer>> group : named.entrySet()) {
            List<Map<String, Object>> keywords = new ArrayList<>();
            group.getValue().forEach((name, count) -> keywords.add(Map.of("name", name, "count", count)));
            keywords.sort((a, b) -> (Integer) b.get("count") - (Integer) a.get("count"));
            flavors.add(Map.of("group", group.getKey(), "primary_keywords", keywords));
        }
        flavors.sort((a, b) -> totals.get(b.get("group")) - totals.get(a.get("group")));
        return flavors;
    }

    // ---- the user's wines: wishlist and cellar

    /** The user's wines (UserVintageBackend), each with its vintage and review. */
    private List<Map<String, Object>> userVintagesOf(Long userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> userVintage : api.userVintages.values()) {
            if (userId.equals(userVintage.get("user_id"))) {
                Map<String, Object> copy = new LinkedHashMap<>(userVintage);
                copy.put("vintage", api.vintages.get(userVintage.get("vintage_id")));
                copy.put("review", review(api.reviews.get(userVintage.get("review_id"))));
                list.add(copy);
            }
        }
        return list;
    }

    /**
     * A user's wishlist (newest first) or rated wines (highest rated first), a page at a time
     * (page from 0); "user" is the user's id, the stand-in keeps no profile names.
     */
    private Reply userWineList(Call c, boolean wishlist) {
        String user = ApiStandIn.nonNull(c.params.get("user"));
        if (!user.matches("\\d+") || !api.users.containsKey(Long.valueOf(user))) {
            return ApiStandIn.error(404, "not_found", "No such user");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> userVintage : userVintagesOf(Long.valueOf(user))) {
            Map<String, Object> review = (Map<String, Object>) userVintage.get("review");
            if (wishlist ? userVintage.get("wishlisted_at") != null : review != null && ((Number) review.get("rating")).floatValue() > 0) {
                list.add(userVintage);
            }
        }
        if (wishlist) {
            list.sort((a, b) -> ((String) b.get("wishlisted_at")).compareTo((String) a.get("wishlisted_at")));
        } else {
            list.sort((a, b) -> Float.compare(((Number) ((Map<String, Object>) b.get("review")).get("rating")).floatValue(),
                    ((Number) ((Map<String, Object>) a.get("review")).get("rating")).floatValue()));
        }
        long limit = longParam(c, "limit") == null ? list.size() : longParam(c, "limit");
        long page = longParam(c, "page") == null ? 0 : longParam(c, "page");
        return new Reply(200, page(list, page * limit, limit));
    }

    private Map<String, Object> ownUserVintage(Call c, Long id) {
        Map<String, Object> userVintage = api.userVintages.get(id);
        return userVintage == null || c.userId == null || !c.userId.equals(userVintage.get("user_id")) ? null : userVintage;
    }

    /** Puts a user's wine on the wishlist (body "wishlisted": true) or takes it off. */
    private Reply wishlist(Call c) {
        Map<String, Object> userVintage = ownUserVintage(c, longParam(c, "id"));
        if (userVintage == null) {
            return ApiStandIn.error(404, "not_found", "No such user vintage");
        }
        boolean wishlisted = c.body != null && c.body.has("wishlisted") && c.body.get("wishlisted").getAsBoolean();
        if (wishlisted) {
            userVintage.put("wishlisted_at", ApiStandIn.now());
        } else {
            userVintage.remove("wishlisted_at");
        }
        return new Reply(200, null);
    }

    /** The cellar records (UserCellar) of the user's bottles, by id. */
    final Map<Long, Map<String, Object>> cellarRecords = new LinkedHashMap<>();

    /** Records bottles of a vintage added to (type add) or drunk from (consume) the user's cellar. */
    private Reply createCellarRecord(Call c) {
        if (c.userId == null) {
            return ApiStandIn.unauthorized();
        }
        Long vintageId = longParam(c, "vintage_id");
        if (vintageId == null || !api.vintages.containsKey(vintageId)) {
            return ApiStandIn.error(404, "not_found", "No such vintage");
        }
        String type = c.params.get("type");
        int count = Integer.parseInt(ApiStandIn.nonNull(c.params.get("count")).isEmpty() ? "0" : c.params.get("count"));
        if (!"add".equals(type) && !"consume".equals(type) || count <= 0) {
            return ApiStandIn.error(422, "invalid_parameters", "A cellar record adds or consumes one bottle or more");
        }
        if ("consume".equals(type) && count > cellar(c.userId, vintageId)[2]) {
            return ApiStandIn.error(422, "not_enough_bottles", "There are not so many bottles in the cellar");
        }
        Map<String, Object> record = new LinkedHashMap<>();
        long id = api.ids.incrementAndGet();
        record.put("id", id);
        record.put("user_id", c.userId);
        record.put("vintage_id", vintageId);
        record.put("type", type);
        record.put("count", count);
        record.put("comment", c.params.get("comment"));
        record.put("created_at", c.params.get("formatted_date") != null ? c.params.get("formatted_date") : ApiStandIn.now());
        cellarRecords.put(id, record);
        updateCellarCount(c.userId, vintageId);
        return new Reply(201, record);
    }

    private Reply updateCellarRecord(Call c) {
        Map<String, Object> record = cellarRecords.get(longParam(c, "local_cellar_id"));
        if (record == null || !record.get("user_id").equals(c.userId)) {
            return ApiStandIn.error(404, "not_found", "No such cellar record");
        }
        if (c.params.get("quantity") != null) {
            record.put("count", Integer.parseInt(c.params.get("quantity")));
        }
        if (c.params.get("date_string") != null) {
            record.put("created_at", c.params.get("date_string"));
        }
        record.put("comment", c.params.get("comment"));
        updateCellarCount(c.userId, (Long) record.get("vintage_id"));
        return new Reply(200, null);
    }

    private Reply deleteCellarRecord(Call c) {
        Map<String, Object> record = cellarRecords.get(longParam(c, "id"));
        if (record == null || !record.get("user_id").equals(c.userId)) {
            return ApiStandIn.error(404, "not_found", "No such cellar record");
        }
        cellarRecords.remove(record.get("id"));
        updateCellarCount(c.userId, (Long) record.get("vintage_id"));
        return new Reply(200, null);
    }

    /** The cellar of one vintage for the user (CellarHistoryBackend): added, consumed, available and the records. */
    private Reply cellarAction(Call c) {
        if (c.userId == null) {
            return ApiStandIn.unauthorized();
        }
        Long vintageId = longParam(c, "vintage_id");
        int[] totals = cellar(c.userId, vintageId);
        Map<String, Object> history = new LinkedHashMap<>();
        history.put("vintage_id", vintageId);
        history.put("added", totals[0]);
        history.put("consumed", totals[1]);
        history.put("available", totals[2]);
        List<Map<String, Object>> records = new ArrayList<>();
        for (Map<String, Object> record : cellarRecords.values()) {
            if (c.userId.equals(record.get("user_id")) && vintageId.equals(record.get("vintage_id"))) {
                Map<String, Object> copy = new LinkedHashMap<>(record);
                copy.put("local_cellar_id", record.get("id"));
                records.add(copy);
            }
        }
        history.put("history", records);
        return new Reply(200, history);
    }

    /** Bottles added, consumed and left of a vintage in the user's cellar. */
    private int[] cellar(Long userId, Long vintageId) {
        int added = 0;
        int consumed = 0;
        for (Map<String, Object> record : cellarRecords.values()) {
            if (userId.equals(record.get("user_id")) && vintageId.equals(record.get("vintage_id"))) {
                int count = ((Number) record.get("count")).intValue();
                if ("add".equals(record.get("type"))) {
                    added += count;
                } else {
                    consumed += count;
                }
            }
        }
        return new int[] {added, consumed, added - consumed};
    }

    /** The user's wines of the vintage show the bottles left in the cellar. */
    private void updateCellarCount(Long userId, Long vintageId) {
        int available = cellar(userId, vintageId)[2];
        for (Map<String, Object> userVintage : api.userVintages.values()) {
            if (userId.equals(userVintage.get("user_id")) && vintageId.equals(userVintage.get("vintage_id"))) {
                userVintage.put("cellar_count", available);
            }
        }
    }

    // ---- label scans

    /** The label photos the app uploaded (LabelScanBackend), by id. */
    final Map<Long, Map<String, Object>> labels = new LinkedHashMap<>();

    /**
     * A label photo: kept, and since a photo can't be recognised here it is answered as created
     * and then found to match no wine (match_status NotFound) until the user chooses the wine.
     */
    private Reply uploadLabel(Call c) {
        if (c.userId == null) {
            return ApiStandIn.unauthorized();
        }
        Map<String, Object> label = new LinkedHashMap<>();
        long id = api.ids.incrementAndGet();
        String processingId = java.util.UUID.randomUUID().toString();
        label.put("id", id);
        label.put("user_id", c.userId);
        label.put("processing_id", processingId);
        label.put("match_status", "NotFound");
        label.put("upload_status", "Completed");
        label.put("created_at", ApiStandIn.now());
        label.put("image", keepPhoto("label_images/" + id + ".jpg", c));
        labels.put(id, label);
        // The scan is one of the user's wines from now on, with no vintage until it is matched.
        Map<String, Object> userVintage = new LinkedHashMap<>();
        long userVintageId = api.ids.incrementAndGet();
        userVintage.put("id", userVintageId);
        userVintage.put("user_id", c.userId);
        userVintage.put("label_id", id);
        userVintage.put("created_at", label.get("created_at"));
        api.userVintages.put(userVintageId, userVintage);
        label.put("user_vintage_id", userVintageId);
        Map<String, Object> basic = new LinkedHashMap<>();
        basic.put("processing_id", processingId);
        basic.put("status", "Created");
        basic.put("matches_after_msec", 0);
        return new Reply(201, basic);
    }

    /** The photos the app sent (labels, menus) and the data file's pictures, by the path they are served at. */
    final Map<String, byte[]> photos = new LinkedHashMap<>();

    /** Keeps the photo of a multipart upload (its file part) at a path of this server; its image (WineImageBackend). */
    private Map<String, Object> keepPhoto(String path, Call c) {
        photos.put(path, filePart(c));
        String url = api.baseUrl() + "/" + path;
        Map<String, Object> variations = new LinkedHashMap<>();
        variations.put("large", url);
        variations.put("medium", url);
        variations.put("small", url);
        Map<String, Object> image = new LinkedHashMap<>();
        image.put("location", url);
        image.put("variations", variations);
        return image;
    }

    /** The bytes of the first part of a multipart form that carries a file (a filename). */
    private static byte[] filePart(Call c) {
        if (c.raw == null || c.type == null || !c.type.contains("boundary=")) {
            return new byte[0];
        }
        String boundary = "--" + c.type.substring(c.type.indexOf("boundary=") + "boundary=".length()).replace("\"", "").trim();
        String text = new String(c.raw, java.nio.charset.StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd > 0 && part.substring(0, headersEnd).contains("filename=")) {
                String data = part.substring(headersEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                return data.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
            }
        }
        return new byte[0];
    }

    private Map<String, Object> labelByProcessingId(String processingId) {
        for (Map<String, Object> label : labels.values()) {
            if (label.get("processing_id").equals(processingId)) {
                return label;
            }
        }
        return null;
    }

    /** The user chose the wine of a label (edit_vintage_id): the scan is matched to that vintage. */
    private Reply editLabel(Call c) {
        Map<String, Object> label = labelByProcessingId(c.params.get("processing_id"));
        if (label == null || !label.get("user_id").equals(c.userId)) {
            return ApiStandIn.error(404, "not_found", "No such label");
        }
        Long vintageId = longParam(c, "edit_vintage_id");
        if (vintageId != null) {
            if (!api.vintages.containsKey(vintageId)) {
                return ApiStandIn.error(404, "not_found", "No such vintage");
            }
            label.put("vintage_id", vintageId);
            label.put("match_status", "Matched");
        }
        if (Boolean.parseBoolean(c.params.get("mark_in_progress"))) {
            label.put("match_status", "InProgress");
        }
        return new Reply(200, label);
    }

    private Reply deleteLabel(Call c) {
        Map<String, Object> label = labelByProcessingId(c.params.get("label_id"));
        if (label == null && c.params.get("label_id") != null && c.params.get("label_id").matches("\\d+")) {
            label = labels.get(longParam(c, "label_id"));
        }
        if (label == null || !label.get("user_id").equals(c.userId)) {
            return ApiStandIn.error(404, "not_found", "No such label");
        }
        labels.remove(label.get("id"));
        Map<String, Object> userVintage = api.userVintages.get(label.get("user_vintage_id"));
        if (userVintage != null && userVintage.get("vintage_id") == null) {
            api.userVintages.remove(userVintage.get("id"));
        }
        return new Reply(200, null);
    }

    /** The user chose another vintage for one of their wines; a label scan of that wine is matched to it. */
    private Reply changeVintageUserVintage(Call c) {
        Map<String, Object> userVintage = ownUserVintage(c, longParam(c, "id"));
        if (userVintage == null) {
            return ApiStandIn.error(404, "not_found", "No such user vintage");
        }
        Long vintageId = c.body == null || !c.body.has("vintage_id") ? null : c.body.get("vintage_id").getAsLong();
        if (vintageId == null || !api.vintages.containsKey(vintageId)) {
            return ApiStandIn.error(404, "not_found", "No such vintage");
        }
        userVintage.put("vintage_id", vintageId);
        for (Map<String, Object> label : labels.values()) {
            if (userVintage.get("id").equals(label.get("user_vintage_id"))) {
                label.put("vintage_id", vintageId);
                label.put("match_status", "Matched");
            }
        }
        Map<String, Object> copy = new LinkedHashMap<>(userVintage);
        copy.put("vintage", api.vintages.get(vintageId));
        return new Reply(200, copy);
    }

    // ---- wine adventures

    /** Each user's adventures (UserAdventureBackend) by id: the adventure and the user's progress. */
    final Map<Long, Map<String, Object>> userAdventures = new LinkedHashMap<>();

    /** The adventures offered, each with the user's progress (a new user's is NOT_STARTED). */
    private Reply userAdventures(Call c) {
        Long userId = longParam(c, "user_id");
        if (userId == null) {
            return ApiStandIn.unauthorized();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> adventure : adventures.values()) {
            list.add(userAdventure(userId, (Long) adventure.get("id")));
        }
        return new Reply(200, Collections.singletonMap("adventures", list));
    }

    private Map<String, Object> userAdventure(Long userId, Long adventureId) {
        for (Map<String, Object> userAdventure : userAdventures.values()) {
            if (userId.equals(userAdventure.get("userId")) && adventureId.equals(userAdventure.get("adventure_id"))) {
                return userAdventure;
            }
        }
        Map<String, Object> userAdventure = new LinkedHashMap<>();
        long id = api.ids.incrementAndGet();
        Map<String, Object> progress = new LinkedHashMap<>();
        progress.put("status", "NOT_STARTED");
        progress.put("completed_challenge_ids", new ArrayList<Long>());
        userAdventure.put("id", id);
        userAdventure.put("userId", userId);
        userAdventure.put("adventure_id", adventureId);
        userAdventure.put("progress", progress);
        userAdventure.put("adventure", adventures.get(adventureId));
        userAdventures.put(id, userAdventure);
        return userAdventure;
    }

    /** An adventure by the address of its data (its id is the address's last part). */
    private Map<String, Object> adventureAt(String url) {
        if (url == null) {
            return null;
        }
        String last = url.replaceAll("[/?#].*$|^.*/", "");
        String[] parts = url.split("[/?#]");
        for (int i = parts.length - 1; i >= 0; i--) {
            if (parts[i].matches("\\d+")) {
                return adventures.get(Long.valueOf(parts[i]));
            }
        }
        return last.isEmpty() ? null : bySeoName(adventures, last);
    }

    /** Saves the user's progress in an adventure (status and the challenges completed). */
    @SuppressWarnings("unchecked")
    private Reply updateUserAdventure(Call c) {
        Map<String, Object> userAdventure = userAdventures.get(longParam(c, "local_id"));
        if (userAdventure == null || c.userId == null || !c.userId.equals(userAdventure.get("userId"))) {
            return ApiStandIn.error(404, "not_found", "No such user adventure");
        }
        if (c.body != null) {
            userAdventure.put("progress", gson.fromJson(c.body, Map.class));
        }
        userAdventure.put("updatedAt", ApiStandIn.now());
        return new Reply(200, userAdventure);
    }

    // ---- places

    /** The places users added (PlaceBackend): shops and restaurants at a location, and online shops. */
    final Map<Long, Map<String, Object>> places = new LinkedHashMap<>();

    private Reply addPlace(Call c) {
        if (c.userId == null) {
            return ApiStandIn.unauthorized();
        }
        String name = ApiStandIn.str(c.body, "name");
        if (name == null || name.trim().isEmpty()) {
            return ApiStandIn.error(422, "invalid_parameters", "A place has a name");
        }
        Map<String, Object> place = new LinkedHashMap<>();
        long id = api.ids.incrementAndGet();
        place.put("id", id);
        place.put("name", name);
        place.put("online", "onlineshop".equals(ApiStandIn.str(c.body, "type")));
        place.put("category", ApiStandIn.str(c.body, "category"));
        place.put("website", ApiStandIn.str(c.body, "website"));
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("street", ApiStandIn.str(c.body, "street"));
        address.put("country", ApiStandIn.str(c.body, "country"));
        place.put("address", address);
        // The venue it is, as the app names it among a place's references (foursquare).
        String referenceType = ApiStandIn.str(c.body, "external_reference_type");
        String referenceId = ApiStandIn.str(c.body, "external_reference_id");
        if (referenceType != null && referenceId != null) {
            Map<String, Object> references = new LinkedHashMap<>();
            references.put(referenceType, referenceId);
            place.put("references", references);
        }
        if (c.body.has("lat") && c.body.has("lng") && !c.body.get("lat").isJsonNull() && !c.body.get("lng").isJsonNull()) {
            double lat = c.body.get("lat").getAsDouble();
            double lng = c.body.get("lng").getAsDouble();
            place.put("lat", lat);
            place.put("lng", lng);
            place.put("latitude", lat);
            place.put("longitude", lng);
            Map<String, Object> location = new LinkedHashMap<>();
            location.put("lat", lat);
            location.put("lng", lng);
            place.put("location", location);
        }
        place.put("added_by", c.userId);
        places.put(id, place);
        return new Reply(201, withCounts(place));
    }

    /** A place with how many wines were bought or scanned there (vintages and user vintages), its wine list unverified. */
    private Map<String, Object> withCounts(Map<String, Object> place) {
        java.util.Set<Object> vintageIds = new java.util.HashSet<>();
        int userVintages = 0;
        for (Map<String, Object> userVintage : api.userVintages.values()) {
            if (place.get("id").equals(userVintage.get("place_id"))) {
                userVintages++;
                if (userVintage.get("vintage_id") != null) {
                    vintageIds.add(userVintage.get("vintage_id"));
                }
            }
        }
        Map<String, Object> copy = new LinkedHashMap<>(place);
        copy.remove("added_by");
        copy.put("vintages_count", vintageIds.size());
        copy.put("user_vintages_count", userVintages);
        Map<String, Object> statistics = new LinkedHashMap<>();
        statistics.put("vintages_count", vintageIds.size());
        statistics.put("bought_vintages_count", userVintages);
        statistics.put("user_vintages_count", userVintages);
        copy.put("statistics", statistics);
        // No one here checks a place's wine list.
        copy.put("has_verified_wine_list", false);
        return copy;
    }

    /** The places at a location ("lat,lng") within 10 km whose name holds the query, nearest first. */
    private List<Map<String, Object>> nearByPlaces(String location, String query) {
        List<Map<String, Object>> list = new ArrayList<>();
        String[] at = ApiStandIn.nonNull(location).split(",");
        if (at.length != 2) {
            return list;
        }
        double lat = Double.parseDouble(at[0].trim());
        double lng = Double.parseDouble(at[1].trim());
        String words = ApiStandIn.nonNull(query).toLowerCase(Locale.ROOT).trim();
        Map<Map<String, Object>, Double> distances = new java.util.HashMap<>();
        for (Map<String, Object> place : places.values()) {
            if (place.get("lat") == null || Boolean.TRUE.equals(place.get("online"))
                    || !((String) place.get("name")).toLowerCase(Locale.ROOT).contains(words)) {
                continue;
            }
            double distance = kilometres(lat, lng, (Double) place.get("lat"), (Double) place.get("lng"));
            if (distance <= 10) {
                Map<String, Object> found = withCounts(place);
                distances.put(found, distance);
                list.add(found);
            }
        }
        list.sort((a, b) -> Double.compare(distances.get(a), distances.get(b)));
        return list;
    }

    static double kilometres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The online shops or the places at a location that a user added or set as where a wine of theirs was from. */
    private List<Map<String, Object>> userPlaces(Long userId, boolean online) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (userId == null) {
            return list;
        }
        java.util.Set<Object> used = new java.util.LinkedHashSet<>();
        for (Map<String, Object> userVintage : api.userVintages.values()) {
            if (userId.equals(userVintage.get("user_id")) && userVintage.get("place_id") != null) {
                used.add(userVintage.get("place_id"));
            }
        }
        for (Map<String, Object> place : places.values()) {
            if (online == Boolean.TRUE.equals(place.get("online")) && (userId.equals(place.get("added_by")) || used.contains(place.get("id")))) {
                list.add(withCounts(place));
            }
        }
        return list;
    }

    /** Sets (place_id) or clears where one of the user's wines was bought or scanned. */
    private Reply locationUserVintage(Call c) {
        Map<String, Object> userVintage = ownUserVintage(c, longParam(c, "id"));
        if (userVintage == null) {
            return ApiStandIn.error(404, "not_found", "No such user vintage");
        }
        if (!keepPlace(userVintage, c.body)) {
            return ApiStandIn.error(404, "not_found", "No such place");
        }
        return new Reply(200, null);
    }

    /** The body's "place_id" as where the user's wine is from (also when the wine is added, add_wine); false for no such place. */
    boolean keepPlace(Map<String, Object> userVintage, JsonObject body) {
        Long placeId = body == null || !body.has("place_id") || body.get("place_id").isJsonNull() ? null : body.get("place_id").getAsLong();
        if (placeId == null) {
            userVintage.remove("place_id");
            userVintage.remove("scan_location");
        } else if (!places.containsKey(placeId)) {
            return false;
        } else {
            userVintage.put("place_id", placeId);
            userVintage.put("scan_location", withCounts(places.get(placeId)));
        }
        return true;
    }

    // ---- wineries, top lists, search

    @SuppressWarnings("unchecked")
    private Map<String, Object> wineOf(Map<String, Object> vintage) {
        Object wine = vintage.get("wine");
        return wine instanceof Map ? (Map<String, Object>) wine : new LinkedHashMap<>();
    }

    private static Map<String, Object> bySeoName(Map<Long, Map<String, Object>> items, String seoName) {
        for (Map<String, Object> item : items.values()) {
            if (item.get("seo_name") != null && item.get("seo_name").equals(seoName)) {
                return item;
            }
        }
        return null;
    }

    private List<Map<String, Object>> wineryWines(Long wineryId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> wine : wines.values()) {
            if (wineryId != null && wineryId.equals(wine.get("winery_id"))) {
                list.add(wine);
            }
        }
        return list;
    }

    private List<Map<String, Object>> wineryReviews(Long wineryId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> review : api.reviews.values()) {
            Map<String, Object> vintage = api.vintages.get(review.get("vintageId"));
            if (vintage != null && wineryId != null && wineryId.equals(wineOf(vintage).get("winery_id"))) {
                list.add(0, review(review));
            }
        }
        return list;
    }

    /** The vintages that pass the filter, best rated first. */
    List<Map<String, Object>> ranked(java.util.function.Predicate<Map<String, Object>> filter) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> vintage : api.vintages.values()) {
            if (vintage.get("wine") != null && filter.test(vintage)) {
                list.add(vintage);
            }
        }
        list.sort((a, b) -> Double.compare(rating(b), rating(a)));
        return list;
    }

    private static double rating(Map<String, Object> vintage) {
        return ((Number) statistics(vintage).get("ratings_average")).doubleValue();
    }

    /** Whether a vintage is one of those a top list ranks: of its wine type(s), its country. */
    @SuppressWarnings("unchecked")
    private boolean inTopList(Map<String, Object> list, Map<String, Object> vintage) {
        Map<String, Object> wine = wineOf(vintage);
        Object type = wine.get("type_id");
        if (list.get("wine_type_id") != null && !list.get("wine_type_id").equals(type)) {
            return false;
        }
        if (list.get("wine_type_ids") != null && !((List<Object>) list.get("wine_type_ids")).contains(type)) {
            return false;
        }
        Map<String, Object> region = regions.get(wine.get("region_id"));
        return list.get("country") == null || region != null && list.get("country").equals(region.get("country_code"));
    }

    /** A top list (TopListBackend): its vintages ranked by rating. */
    private Map<String, Object> topList(Map<String, Object> list) {
        if (list == null) {
            return null;
        }
        Map<String, Object> copy = new LinkedHashMap<>(list);
        List<Map<String, Object>> items = new ArrayList<>();
        int rank = 1;
        for (Map<String, Object> vintage : ranked(v -> inTopList(list, v))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("topListId", list.get("id"));
            item.put("vintageId", vintage.get("id"));
            item.put("rank", rank++);
            item.put("vintage", vintage);
            items.add(item);
        }
        copy.put("items", items);
        return copy;
    }

    /** The top lists (with their vintages), or those ranking wines of one style. */
    private List<Map<String, Object>> topListsFor(Long styleId) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> list : topLists.values()) {
            Map<String, Object> full = topList(list);
            if (styleId != null) {
                boolean hasStyle = false;
                for (Map<String, Object> vintage : ranked(v -> inTopList(list, v))) {
                    hasStyle |= styleId.equals(wineOf(vintage).get("style_id"));
                }
                if (!hasStyle) {
                    continue;
                }
            }
            result.add(full);
        }
        return result;
    }

    /** The vintages whose name (winery, wine, year) holds every word of the query. */
    private List<Map<String, Object>> findVintages(String query) {
        List<Map<String, Object>> list = new ArrayList<>();
        String[] words = ApiStandIn.nonNull(query).toLowerCase(Locale.ROOT).trim().split("\\s+");
        if (words[0].isEmpty()) {
            return list;
        }
        for (Map<String, Object> vintage : api.vintages.values()) {
            if (vintage.get("wine") == null) {
                continue;
            }
            String text = (searchText(wineOf(vintage)) + " " + vintage.get("year")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) {
                all &= text.contains(word);
            }
            if (all) {
                list.add(vintage);
            }
        }
        return list;
    }

    /**
     * The search service's index of wines (Algolia's query call: body "query", "hitsPerPage",
     * "page"): the wines whose winery, name, region, country or style hold every word of the query
     * (a year is matched against the vintages), each with its vintages and the words it matched.
     */
    private Reply searchIndex(Call c) {
        String query = ApiStandIn.nonNull(ApiStandIn.str(c.body, "query")).toLowerCase(Locale.ROOT).trim();
        int perPage = c.body != null && c.body.has("hitsPerPage") ? c.body.get("hitsPerPage").getAsInt() : 20;
        int page = c.body != null && c.body.has("page") ? c.body.get("page").getAsInt() : 0;
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> wine : wines.values()) {
            List<Map<String, Object>> wineVintages = vintagesOf((Long) wine.get("id"));
            String text = searchText(wine).toLowerCase(Locale.ROOT);
            List<String> matched = new ArrayList<>();
            boolean all = !query.isEmpty();
            for (String word : query.split("\\s+")) {
                if (text.contains(word)) {
                    matched.add(word);
                } else if (!isYearOf(word, wineVintages)) {
                    all = false;
                }
            }
            if (all) {
                Map<String, Object> hit = new LinkedHashMap<>(wine);
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> vintage : wineVintages) {
                    Map<String, Object> copy = new LinkedHashMap<>(vintage);
                    copy.remove("wine");
                    list.add(copy);
                }
                // A query without a year opens the wine's vintage of no year (AlgoliaWineSearch.findMatchingVintage):
                // the index gives its best rated vintage so.
                List<Map<String, Object>> best = ranked(v -> wine.get("id").equals(v.get("wine_id")));
                if (!best.isEmpty()) {
                    Map<String, Object> yearless = new LinkedHashMap<>(best.get(0));
                    yearless.remove("wine");
                    yearless.put("year", "");
                    list.add(yearless);
                }
                hit.put("vintages", list);
                hit.put("objectID", String.valueOf(wine.get("id")));
                Map<String, Object> highlight = new LinkedHashMap<>();
                highlight.put("value", highlight(wine.get("name") + "", matched));
                hit.put("_highlightResult", Collections.singletonMap("name", highlight));
                hits.add(hit);
            }
        }
        Map<String, Object> content = new LinkedHashMap<>();
        int from = Math.min(hits.size(), page * perPage);
        content.put("hits", new ArrayList<>(hits.subList(from, Math.min(hits.size(), from + perPage))));
        content.put("nbHits", hits.size());
        content.put("page", page);
        content.put("hitsPerPage", perPage);
        content.put("query", ApiStandIn.str(c.body, "query"));
        return new Reply(200, content);
    }

    @SuppressWarnings("unchecked")
    private String searchText(Map<String, Object> wine) {
        StringBuilder text = new StringBuilder(wine.get("name") + "");
        Map<String, Object> winery = (Map<String, Object>) wine.get("winery");
        Map<String, Object> region = (Map<String, Object>) wine.get("region");
        Map<String, Object> style = (Map<String, Object>) wine.get("style");
        if (winery != null) {
            text.append(' ').append(winery.get("name"));
        }
        if (region != null) {
            text.append(' ').append(region.get("name"));
            Map<String, Object> country = countries.get(region.get("country_code"));
            if (country != null) {
                text.append(' ').append(country.get("name"));
            }
        }
        if (style != null) {
            text.append(' ').append(style.get("name"));
        }
        return text.toString();
    }

    private static boolean isYearOf(String word, List<Map<String, Object>> vintages) {
        for (Map<String, Object> vintage : vintages) {
            if (word.equals(vintage.get("year"))) {
                return true;
            }
        }
        return false;
    }

    private static String highlight(String value, List<String> words) {
        for (String word : words) {
            int at = value.toLowerCase(Locale.ROOT).indexOf(word);
            if (at >= 0) {
                value = value.substring(0, at) + "<em>" + value.substring(at, at + word.length()) + "</em>" + value.substring(at + word.length());
            }
        }
        return value;
    }

    /** The vintages of one wine, from the stand-in's vintages (the catalogue's and those the app created). */
    List<Map<String, Object>> vintagesOf(Long wineId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> vintage : api.vintages.values()) {
            if (wineId != null && wineId.equals(vintage.get("wine_id"))) {
                list.add(vintage);
            }
        }
        return list;
    }

    /** Each vintage's and wine's statistics: the catalogue's ratings with the reviews the app has sent. */
    @SuppressWarnings("unchecked")
    private void refreshStatistics() {
        Map<Long, double[]> byWine = new LinkedHashMap<>();
        for (Map<String, Object> vintage : api.vintages.values()) {
            Long id = (Long) vintage.get("id");
            Map<String, Object> base = baseStatistics.get(id);
            double sum = 0;
            long count = 0;
            if (base != null) {
                count = ((Number) base.get("ratings_count")).longValue();
                sum = ((Number) base.get("ratings_average")).doubleValue() * count;
            }
            for (Map<String, Object> review : api.reviews.values()) {
                if (id.equals(review.get("vintageId")) && review.get("rating") != null) {
                    sum += ((Number) review.get("rating")).doubleValue();
                    count++;
                }
            }
            Map<String, Object> statistics = statistics(vintage);
            statistics.put("ratings_count", count);
            statistics.put("ratings_average", count == 0 ? 0.0 : Math.round(sum / count * 10) / 10.0);
            double[] wine = byWine.computeIfAbsent((Long) vintage.get("wine_id"), k -> new double[2]);
            wine[0] += sum;
            wine[1] += count;
        }
        for (Map<String, Object> wine : wines.values()) {
            double[] totals = byWine.getOrDefault(wine.get("id"), new double[2]);
            Map<String, Object> statistics = statistics(wine);
            statistics.put("ratings_count", (long) totals[1]);
            statistics.put("ratings_average", totals[1] == 0 ? 0.0 : Math.round(totals[0] / totals[1] * 10) / 10.0);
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

    // ---- explore

    /** Every value of a query parameter sent once or more (Retrofit sends a list as key=a&key=b). */
    private static List<String> values(Call c, String name) {
        List<String> values = new ArrayList<>();
        for (String pair : ApiStandIn.nonNull(c.query).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && java.net.URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                values.addAll(java.util.Arrays.asList(java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).split(",")));
            }
        }
        values.removeIf(String::isEmpty);
        return values;
    }

    private static boolean within(double value, String min, String max) {
        return (min == null || value >= Double.parseDouble(min)) && (max == null || value <= Double.parseDouble(max));
    }

    /**
     * The vintages that pass every filter sent (types, styles, countries, regions, grapes, years,
     * merchants (wine_id_list, as the app sends a merchant's id), the words of the query, rating,
     * and a price range: the cheapest offer of those merchants in the user's country, or of the market
     * of the currency asked for, the first merchant's when none is), best rated first or by price, one page (ExploreResult: matches with their price).
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> explore(Call c) {
        String country = c.params.get("country_code");
        String currency = c.params.getOrDefault("resolve_currency", (String) api.shop.market(null).get("currency"));
        for (Map<String, Object> merchant : api.shop.merchants.values()) {
            if (country == null && merchant.get("currency").equals(currency)) {
                country = (String) merchant.get("country");
            }
        }
        String minPrice = c.params.containsKey("price_min") ? c.params.get("price_min") : c.params.get("min_price");
        String maxPrice = c.params.containsKey("price_max") ? c.params.get("price_max") : c.params.get("max_price");
        List<String> types = values(c, "type_ids");
        List<String> styleIds = values(c, "style_ids");
        List<String> countryCodes = values(c, "country_codes");
        List<String> regionIds = values(c, "region_ids");
        List<String> grapeIds = values(c, "grape_ids");
        List<String> foodIds = values(c, "food_ids");
        List<String> years = values(c, "wine_years");
        List<String> merchantIds = values(c, "wine_id_list");
        String query = c.params.get("query");
        List<Map<String, Object>> named = findVintages(query);
        List<String> excluded = values(c, "exclude_ids");
        List<Map<String, Object>> matches = new ArrayList<>();
        for (Map<String, Object> vintage : ranked(v -> true)) {
            Map<String, Object> wine = wineOf(vintage);
            Map<String, Object> region = regions.get(wine.get("region_id"));
            boolean grapes = grapeIds.isEmpty();
            for (Object grape : wine.get("grapes") == null ? new ArrayList<>() : (List<Object>) wine.get("grapes")) {
                grapes |= grapeIds.contains(String.valueOf(grape));
            }
            Map<String, Object> availability = api.shop.availability((Long) vintage.get("id"), country, merchantIds);
            Map<String, Object> price = availability == null ? null : (Map<String, Object>) availability.get("price");
            if ((types.isEmpty() || types.contains(String.valueOf(wine.get("type_id"))))
                    && (styleIds.isEmpty() || styleIds.contains(String.valueOf(wine.get("style_id"))))
                    && (countryCodes.isEmpty() || region != null && countryCodes.contains(region.get("country_code")))
                    && (regionIds.isEmpty() || regionIds.contains(String.valueOf(wine.get("region_id"))))
                    && grapes && foodIds.isEmpty()
                    && (years.isEmpty() || years.contains(vintage.get("year")))
                    && (merchantIds.isEmpty() || price != null)
                    && (ApiStandIn.nonNull(query).isBlank() || named.contains(vintage))
                    && !excluded.contains(String.valueOf(wine.get("id")))
                    && within(rating(vintage), c.params.get("min_rating"), c.params.get("max_rating"))
                    && (minPrice == null && maxPrice == null || price != null && within(((Number) price.get("amount")).doubleValue(), minPrice, maxPrice))) {
                Map<String, Object> match = new LinkedHashMap<>();
                match.put("vintage", vintage);
                match.put("price", price);
                matches.add(match);
            }
        }
        if ("price".equals(c.params.get("sort_by"))) {
            java.util.Comparator<Map<String, Object>> byPrice = java.util.Comparator.comparingDouble(m -> m.get("price") == null
                    ? Double.MAX_VALUE : ((Number) ((Map<String, Object>) m.get("price")).get("amount")).doubleValue());
            matches.sort("desc".equals(c.params.get("order_by")) ? byPrice.reversed() : byPrice);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("records_matched", matches.size());
        result.put("matches", page(matches, longParam(c, "offset"), longParam(c, "page_size")));
        result.put("market", api.shop.market(country));
        // The facets, in the app's order (facets.FilterUtils.FACETED: countries, grapes, styles, regions, foods; the
        // wines keep no foods): each the ids that the matches have, the most matched first, with how many have it.
        List<Map<String, Integer>> counts = new ArrayList<>();
        java.util.function.BiConsumer<Integer, Object> count = (facet, id) -> {
            if (id != null) {
                counts.get(facet).merge(String.valueOf(id), 1, Integer::sum);
            }
        };
        for (int i = 0; i < 5; i++) {
            counts.add(new LinkedHashMap<>());
        }
        for (Map<String, Object> match : matches) {
            Map<String, Object> wine = wineOf((Map<String, Object>) match.get("vintage"));
            Map<String, Object> region = regions.get(wine.get("region_id"));
            count.accept(0, region == null ? null : region.get("country_code"));
            (wine.get("grapes") == null ? new ArrayList<>() : (List<Object>) wine.get("grapes")).forEach(grape -> count.accept(1, grape));
            count.accept(2, wine.get("style_id"));
            count.accept(3, wine.get("region_id"));
        }
        List<Map<String, Object>> facets = new ArrayList<>();
        for (Map<String, Integer> facet : counts) {
            List<String> ids = new ArrayList<>(facet.keySet());
            ids.sort(java.util.Comparator.comparing(facet::get).reversed());
            facets.add(Map.of("ids", ids, "results", ids.stream().map(facet::get).collect(java.util.stream.Collectors.toList())));
        }
        result.put("facets", Map.of("facets", facets));
        return result;
    }

    /**
     * explore_uwpp: explore by styles, wine types, grapes (varietal_ids) and regions, narrowed to
     * the wines the merchants asked for sell (merchant_ids), to the vintages asked for (search_ids)
     * and, with include_deals, to those sold below their former price.
     */
    private Map<String, Object> exploreUwpp(Call c) {
        Call asExplore = new Call();
        asExplore.params.putAll(c.params);
        if (c.params.containsKey("currency")) {
            asExplore.params.put("resolve_currency", c.params.get("currency"));
        }
        asExplore.query = ApiStandIn.nonNull(c.query).replaceAll("(^|&)wine_types=", "$1type_ids=").replaceAll("(^|&)varietal_ids=", "$1grape_ids=");
        Map<String, Object> result = explore(asExplore);
        List<String> merchantIds = values(c, "merchant_ids");
        List<String> searchIds = values(c, "search_ids");
        boolean deals = "true".equals(c.params.get("include_deals"));
        List<Map<String, Object>> matches = (List<Map<String, Object>>) result.get("matches");
        matches.removeIf(match -> {
            Object vintageId = ((Map<String, Object>) match.get("vintage")).get("id");
            boolean sold = merchantIds.isEmpty();
            boolean onSale = false;
            for (Map<String, Object> price : api.shop.prices.values()) {
                if (vintageId.equals(price.get("vintage_id"))) {
                    sold |= merchantIds.contains(String.valueOf(price.get("merchant_id")));
                    onSale |= price.get("discounted_from") != null;
                }
            }
            return !sold || deals && !onSale || !searchIds.isEmpty() && !searchIds.contains(String.valueOf(vintageId));
        });
        result.put("records_matched", matches.size());
        return result;
    }

    // ---- taste profile

    /** The style of a user's wine (through its vintage's wine), or null. */
    private Object styleOf(Map<String, Object> userVintage) {
        Map<String, Object> vintage = api.vintages.get(userVintage.get("vintage_id"));
        return vintage == null ? null : wineOf(vintage).get("style_id");
    }

    /**
     * The styles of the wines a user rated (UserWineStyleBackend: style_id, ratings_count,
     * ratings_average of the user's ratings of that style, the level_id that count reaches and the
     * user's rankings in it), most rated first; one style when given.
     */
    private List<Map<String, Object>> userStyles(Long userId, Long styleId) {
        Map<Object, double[]> byStyle = new LinkedHashMap<>();
        for (Map<String, Object> userVintage : api.userVintages.values()) {
            Map<String, Object> review = api.reviews.get(userVintage.get("review_id"));
            Object style = styleOf(userVintage);
            if (userId != null && userId.equals(userVintage.get("user_id")) && review != null && review.get("rating") != null
                    && style != null && (styleId == null || styleId.equals(style))) {
                double[] totals = byStyle.computeIfAbsent(style, k -> new double[2]);
                totals[0] += ((Number) review.get("rating")).doubleValue();
                totals[1]++;
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Object, double[]> entry : byStyle.entrySet()) {
            Map<String, Object> userStyle = new LinkedHashMap<>();
            userStyle.put("style_id", entry.getKey());
            userStyle.put("user_id", userId);
            userStyle.put("ratings_count", (int) entry.getValue()[1]);
            userStyle.put("ratings_average", Math.round(entry.getValue()[0] / entry.getValue()[1] * 10) / 10.0);
            userStyle.put("level_id", levelFor((int) entry.getValue()[1]));
            userStyle.put("rankings", api.social.styleRankings(userId, ((Number) entry.getKey()).longValue()));
            list.add(userStyle);
        }
        list.sort((a, b) -> (Integer) b.get("ratings_count") - (Integer) a.get("ratings_count"));
        return list;
    }

    /** The user's wines of one style, with their vintages and reviews. */
    private List<Map<String, Object>> userStyleVintages(Long userId, Long styleId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> userVintage : userId == null ? new ArrayList<Map<String, Object>>() : userVintagesOf(userId)) {
            if (styleId != null && styleId.equals(styleOf(userVintage))) {
                list.add(userVintage);
            }
        }
        return list;
    }

    // ---- menu (wine list) scans

    /** The wine list photos the app uploaded (MenuScanFull), by id. */
    final Map<Long, Map<String, Object>> menuScans = new LinkedHashMap<>();

    /**
     * A wine list photo: kept with where it was taken. A photo can't be read here, so the scan is
     * done at once and lists no wines (its matches are empty).
     */
    private Reply uploadMenu(Call c) {
        if (c.userId == null) {
            return ApiStandIn.unauthorized();
        }
        long id = api.ids.incrementAndGet();
        Map<String, Object> scan = new LinkedHashMap<>();
        scan.put("id", id);
        scan.put("user_id", c.userId);
        scan.put("latitude", c.params.get("latitude"));
        scan.put("longitude", c.params.get("longitude"));
        scan.put("image", keepPhoto("menu_images/" + id + "." + ApiStandIn.nonNull(c.params.get("webp")), c));
        scan.put("matches", new ArrayList<Map<String, Object>>());
        scan.put("scanTime", System.currentTimeMillis() / 1000);
        menuScans.put(id, scan);
        Map<String, Object> basic = new LinkedHashMap<>();
        basic.put("id", id);
        return new Reply(201, basic);
    }

    private Reply ownMenuScan(Call c, Long id) {
        Map<String, Object> scan = id == null ? null : menuScans.get(id);
        if (scan == null || !scan.get("user_id").equals(c.userId)) {
            return ApiStandIn.error(404, "not_found", "No such menu scan");
        }
        return new Reply(200, scan);
    }

    private Reply deleteMenuScan(Call c) {
        Reply reply = ownMenuScan(c, longParam(c, "id"));
        if (reply.status == 200) {
            menuScans.remove(longParam(c, "id"));
        }
        return reply;
    }

    /** The user chose where the wine list is (id, one of the places). */
    @SuppressWarnings("unchecked")
    private Reply editMenuScan(Call c) {
        Reply reply = ownMenuScan(c, longParam(c, "menu_scan_id"));
        if (reply.status != 200) {
            return reply;
        }
        Long placeId = longParam(c, "id");
        if (placeId != null && !places.containsKey(placeId)) {
            return ApiStandIn.error(404, "not_found", "No such place");
        }
        ((Map<String, Object>) reply.body).put("place", placeId == null ? null : places.get(placeId));
        return new Reply(200, null);
    }

    /** The user chose the wine of one line of the list: that match gets the vintage. */
    @SuppressWarnings("unchecked")
    private Reply updateMenuScanMatch(Call c) {
        Reply reply = ownMenuScan(c, longParam(c, "menu_scan_id"));
        if (reply.status != 200) {
            return reply;
        }
        Long matchId = longParam(c, "match_id");
        for (Map<String, Object> match : (List<Map<String, Object>>) ((Map<String, Object>) reply.body).get("matches")) {
            if (((Number) match.get("id")).longValue() == (matchId == null ? -1 : matchId)) {
                Map<String, Object> vintage = api.vintages.get(longParam(c, "vintage_id"));
                if (vintage == null) {
                    return ApiStandIn.error(404, "not_found", "No such vintage");
                }
                match.put("vintage", vintage);
                return new Reply(200, match);
            }
        }
        return ApiStandIn.error(404, "not_found", "No such match");
    }

    // ---- the wine page's highlights, the user's match and wine preferences

    /** The highlighted vintages of a wine (WineHighlightBackend): its best rated and its most rated, each with its year, ratings and lowest price. */
    private List<Map<String, Object>> wineHighlights(Long wineId) {
        List<Map<String, Object>> list = new ArrayList<>();
        List<Map<String, Object>> vintages = ranked(v -> wineId != null && wineId.equals(v.get("wine_id")));
        if (vintages.isEmpty()) {
            return list;
        }
        list.add(highlight(vintages.get(0), "top_rated"));
        Map<String, Object> popular = vintages.get(0);
        for (Map<String, Object> vintage : vintages) {
            if (((Number) statistics(vintage).get("ratings_count")).longValue() > ((Number) statistics(popular).get("ratings_count")).longValue()) {
                popular = vintage;
            }
        }
        if (popular != vintages.get(0)) {
            list.add(highlight(popular, "popular"));
        }
        return list;
    }

    private Map<String, Object> highlight(Map<String, Object> vintage, String type) {
        Map<String, Object> metadata = new LinkedHashMap<>();
        metadata.put("wine_id", vintage.get("wine_id"));
        metadata.put("vintage_year", vintage.get("year"));
        metadata.put("ratings_average", statistics(vintage).get("ratings_average"));
        metadata.put("ratings_count", statistics(vintage).get("ratings_count"));
        metadata.put("price", lowestPrice(vintage.get("id")));
        Map<String, Object> highlight = new LinkedHashMap<>();
        highlight.put("vintage_id", vintage.get("id"));
        highlight.put("highlight_type", type);
        highlight.put("metadata", metadata);
        return highlight;
    }

    /** A vintage's lowest price of the shop's merchants (id, amount, discounted_from, currency), or null. */
    private Map<String, Object> lowestPrice(Object vintageId) {
        Map<String, Object> lowest = null;
        for (Map<String, Object> price : api.shop.prices.values()) {
            if (vintageId.equals(price.get("vintage_id")) && (lowest == null
                    || ((Number) price.get("amount")).doubleValue() < ((Number) lowest.get("amount")).doubleValue())) {
                lowest = price;
            }
        }
        if (lowest == null) {
            return null;
        }
        Map<String, Object> price = new LinkedHashMap<>();
        price.put("id", lowest.get("id"));
        price.put("amount", lowest.get("amount"));
        price.put("discounted_from", lowest.getOrDefault("discounted_from", 0));
        Map<String, Object> merchant = api.shop.merchants.get(lowest.get("merchant_id"));
        price.put("currency", merchant == null ? null : merchant.get("currency"));
        return price;
    }

    /** The user's ratings: each rated vintage with the rating. */
    private List<Object[]> ratingsOf(Long userId) {
        List<Object[]> list = new ArrayList<>();
        for (Map<String, Object> userVintage : api.userVintages.values()) {
            Map<String, Object> review = api.reviews.get(userVintage.get("review_id"));
            Map<String, Object> vintage = api.vintages.get(userVintage.get("vintage_id"));
            if (userId != null && userId.equals(userVintage.get("user_id")) && review != null && review.get("rating") != null && vintage != null) {
                list.add(new Object[] {vintage, ((Number) review.get("rating")).doubleValue()});
            }
        }
        return list;
    }

    /**
     * How well a vintage matches the user (MatchPercentageBackend): the user's mean rating of wines of
     * its style, else of its wine type, else of all, as a percentage; with no ratings, too few.
     */
    private Map<String, Object> matchPercentage(Long userId, Long vintageId) {
        Map<String, Object> match = new LinkedHashMap<>();
        Map<String, Object> vintage = api.vintages.get(vintageId);
        List<Object[]> ratings = ratingsOf(userId);
        if (vintage == null || ratings.isEmpty()) {
            match.put("status", "INSUFFICIENT_RATING");
            return match;
        }
        Object style = wineOf(vintage).get("style_id");
        Object type = wineOf(vintage).get("type_id");
        double[] byStyle = new double[2];
        double[] byType = new double[2];
        double[] all = new double[2];
        for (Object[] rating : ratings) {
            Map<String, Object> wine = wineOf((Map<String, Object>) rating[0]);
            double value = (Double) rating[1];
            all[0] += value;
            all[1]++;
            if (style != null && style.equals(wine.get("style_id"))) {
                byStyle[0] += value;
                byStyle[1]++;
            }
            if (type != null && type.equals(wine.get("type_id"))) {
                byType[0] += value;
                byType[1]++;
            }
        }
        double[] used = byStyle[1] > 0 ? byStyle : byType[1] > 0 ? byType : all;
        match.put("matchPercentage", (int) Math.round(used[0] / used[1] / 5 * 100));
        match.put("status", "OK");
        return match;
    }

    /** The styles the user hasn't rated of the wine types the user rated 3.5 or more on average, those of the best rated type first. */
    private List<Long> styleRecommendations(Long userId) {
        Map<Object, double[]> byType = new LinkedHashMap<>();
        List<Object> rated = new ArrayList<>();
        for (Object[] rating : ratingsOf(userId)) {
            Map<String, Object> wine = wineOf((Map<String, Object>) rating[0]);
            rated.add(wine.get("style_id"));
            double[] totals = byType.computeIfAbsent(wine.get("type_id"), k -> new double[2]);
            totals[0] += (Double) rating[1];
            totals[1]++;
        }
        List<Map.Entry<Object, double[]>> types = new ArrayList<>(byType.entrySet());
        types.sort((a, b) -> Double.compare(b.getValue()[0] / b.getValue()[1], a.getValue()[0] / a.getValue()[1]));
        List<Long> list = new ArrayList<>();
        for (Map.Entry<Object, double[]> type : types) {
            if (type.getValue()[0] / type.getValue()[1] < 3.5) {
                continue;
            }
            for (Map<String, Object> style : styles.values()) {
                if (type.getKey() != null && type.getKey().equals(style.get("wine_type_id")) && !rated.contains(style.get("id"))) {
                    list.add((Long) style.get("id"));
                }
            }
        }
        return list;
    }

    /** The preferences each user declared (create_wine_preference): interested and uninterested, by user id. */
    private final Map<Long, Map<String, List<Map<String, Object>>>> preferences = new LinkedHashMap<>();

    /**
     * A user's wine preference profile (WinePreferenceProfileBackend): what the user declared, the
     * wine types' shares of the user's ratings and the mean of the lowest prices of the rated wines.
     */
    private Map<String, Object> preferenceProfile(Long userId) {
        Map<String, List<Map<String, Object>>> declared = preferences.getOrDefault(userId, new LinkedHashMap<>());
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("interested", declared.getOrDefault("interested", new ArrayList<>()));
        profile.put("uninterested", declared.getOrDefault("uninterested", new ArrayList<>()));
        List<Object[]> ratings = ratingsOf(userId);
        Map<Object, Integer> byType = new LinkedHashMap<>();
        double priceSum = 0;
        int priceCount = 0;
        for (Object[] rating : ratings) {
            Map<String, Object> vintage = (Map<String, Object>) rating[0];
            byType.merge(wineOf(vintage).get("type_id"), 1, Integer::sum);
            Map<String, Object> price = lowestPrice(vintage.get("id"));
            if (price != null) {
                priceSum += ((Number) price.get("amount")).doubleValue();
                priceCount++;
            }
        }
        List<Map<String, Object>> wineTypes = new ArrayList<>();
        for (Map.Entry<Object, Integer> type : byType.entrySet()) {
            Map<String, Object> details = new LinkedHashMap<>();
            details.put("ratio", (float) type.getValue() / ratings.size());
            Map<String, Object> wineType = new LinkedHashMap<>();
            wineType.put("objectId", type.getKey());
            wineType.put("source", "RATINGS");
            wineType.put("typeOf", "INFERRED");
            wineType.put("details", details);
            wineTypes.add(wineType);
        }
        profile.put("wineTypes", wineTypes);
        Map<String, Object> pricePreferences = new LinkedHashMap<>();
        pricePreferences.put("mean", priceCount == 0 ? null : (float) (priceSum / priceCount));
        profile.put("pricePreferences", pricePreferences);
        return profile;
    }

    /** The answer when the user's wine asked for isn't the caller's: unauthorized without a user, else not found. */
    private static Reply noUserVintage(Call c) {
        return c.userId == null ? ApiStandIn.unauthorized() : ApiStandIn.error(404, "not_found", "No such user vintage");
    }

    /** Keeps the personal note sent (personal_note) with the user's wine. */
    private Reply personalNote(Call c) {
        Map<String, Object> userVintage = ownUserVintage(c, longParam(c, "id"));
        if (userVintage == null) {
            return noUserVintage(c);
        }
        userVintage.put("personal_note", ApiStandIn.str(c.body, "personal_note"));
        return new Reply(200, null);
    }

    /** The experience levels of wine styles (WineStyleLevelBackend: id, name, thresholds.ratings_count), from the data file. */
    final Map<Long, Map<String, Object>> levels = new LinkedHashMap<>();

    /** The highest experience level a number of ratings reaches. */
    private Object levelFor(int ratingsCount) {
        Object level = null;
        long reached = -1;
        for (Map<String, Object> candidate : levels.values()) {
            long threshold = ((Number) ((Map<String, Object>) candidate.get("thresholds")).get("ratings_count")).longValue();
            if (threshold <= ratingsCount && threshold > reached) {
                reached = threshold;
                level = candidate.get("id");
            }
        }
        return level;
    }

    /** The grapes of the wines the user rated (UserRatedGrapeBackend): the user's count and mean of their ratings and the level that count reaches, most rated first. */
    private List<Map<String, Object>> ratedGrapes(Long userId) {
        Map<Object, double[]> byGrape = new LinkedHashMap<>();
        for (Object[] rating : ratingsOf(userId)) {
            Object grapeIds = wineOf((Map<String, Object>) rating[0]).get("grapes");
            for (Object grapeId : grapeIds instanceof List ? (List<Object>) grapeIds : new ArrayList<>()) {
                double[] totals = byGrape.computeIfAbsent(grapeId, k -> new double[2]);
                totals[0] += (Double) rating[1];
                totals[1]++;
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Object, double[]> entry : byGrape.entrySet()) {
            Map<String, Object> grape = new LinkedHashMap<>();
            grape.put("grapeId", entry.getKey());
            grape.put("levelId", levelFor((int) entry.getValue()[1]));
            grape.put("ratingsAverage", (float) (Math.round(entry.getValue()[0] / entry.getValue()[1] * 10) / 10.0));
            grape.put("ratingsCount", (int) entry.getValue()[1]);
            list.add(grape);
        }
        list.sort((a, b) -> (Integer) b.get("ratingsCount") - (Integer) a.get("ratingsCount"));
        return list;
    }

    /** The regions of the wines the user rated (RegionBackend), each once. */
    private List<Map<String, Object>> ratedRegions(Long userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] rating : ratingsOf(userId)) {
            Map<String, Object> region = regions.get(wineOf((Map<String, Object>) rating[0]).get("region_id"));
            if (region != null && !list.contains(region)) {
                list.add(region);
            }
        }
        return list;
    }

    /**
     * Vintages for the user (VintageBackend): those not among the user's wines, of the styles
     * recommended to the user, with a price within the range when one is given, best rated first,
     * at most the number asked (when above 0).
     */
    private List<Map<String, Object>> vintageRecommendations(Long userId, String min, String max, Long limit) {
        List<Long> recommended = styleRecommendations(userId);
        List<Object> own = new ArrayList<>();
        for (Map<String, Object> userVintage : api.userVintages.values()) {
            if (userId != null && userId.equals(userVintage.get("user_id"))) {
                own.add(userVintage.get("vintage_id"));
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> vintage : ranked(v -> recommended.contains(wineOf(v).get("style_id")) && !own.contains(v.get("id")))) {
            Map<String, Object> price = lowestPrice(vintage.get("id"));
            if ((min != null || max != null) && (price == null || !within(((Number) price.get("amount")).doubleValue(), min, max))) {
                continue;
            }
            if (limit != null && limit > 0 && list.size() >= limit) {
                break;
            }
            list.add(vintage);
        }
        return list;
    }

    /** The address the signed-in user's wishlist is shared at (WishlistShareLink); only its owner shares it. */
    private Reply wishlistShareLink(Call c) {
        Long wishlistId = longParam(c, "wishlist_id");
        if (c.userId == null || !c.userId.equals(wishlistId)) {
            return ApiStandIn.unauthorized();
        }
        Map<String, Object> link = new LinkedHashMap<>();
        link.put("share_link", api.baseUrl() + "/wishlists/" + wishlistId);
        return new Reply(200, link);
    }

    /**
     * The user's wines added since last_modified (seconds), but those in excluded (UserChangeLog);
     * one page: its nextPageTimestamp is 0.
     */
    private Reply changedUserVintages(Call c) {
        Long userId = longParam(c, "user_id");
        if (c.userId == null || !c.userId.equals(userId)) {
            return ApiStandIn.unauthorized();
        }
        long since = longParam(c, "last_modified") == null ? 0 : longParam(c, "last_modified");
        List<String> excluded = values(c, "excluded");
        List<Map<String, Object>> changed = new ArrayList<>();
        for (Map<String, Object> userVintage : userVintagesOf(userId)) {
            if (!excluded.contains(String.valueOf(userVintage.get("id"))) && seconds((String) userVintage.get("created_at")) >= since) {
                changed.add(userVintage);
            }
        }
        Map<String, Object> log = new LinkedHashMap<>();
        log.put("nextPageTimestamp", 0);
        log.put("nextPageExcludeIds", new ArrayList<>());
        log.put("userVintageBackendList", changed);
        return new Reply(200, log);
    }

    /** A time the stand-in wrote (ApiStandIn.now()) in seconds since 1970, 0 when there is none. */
    private static long seconds(String time) {
        if (time == null) {
            return 0;
        }
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(time).getTime() / 1000;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** The wine critics and the competitions (WineCriticBackend, CompetitionBackend), from the data file. */
    final Map<Long, Map<String, Object>> critics = new LinkedHashMap<>();
    final Map<Long, Map<String, Object>> competitions = new LinkedHashMap<>();
    /** The kinds of signal this server takes (SignalType: id, name, whether it is on), from the data file. */
    final Map<Long, Map<String, Object>> signalTypes = new LinkedHashMap<>();

    /** The structure (TasteCharacteristics.Structure) the user gave one of the user's wines. */
    private Reply userVintageStructure(Call c) {
        Map<String, Object> userVintage = ownUserVintage(c, longParam(c, "user_vintage_id"));
        if (userVintage == null) {
            return noUserVintage(c);
        }
        return ApiStandIn.found((Map<String, Object>) userVintage.get("structure"), "structure");
    }

    /** Keeps the structure sent (acidity, fizziness, intensity, sweetness, tannin) with the user's wine. */
    private Reply createUserVintageStructure(Call c) {
        Map<String, Object> userVintage = ownUserVintage(c, longParam(c, "user_vintage_id"));
        if (userVintage == null) {
            return noUserVintage(c);
        }
        Map<String, Object> structure = c.body == null ? new LinkedHashMap<>() : gson.fromJson(c.body, new TypeToken<Map<String, Object>>() { }.getType());
        userVintage.put("structure", structure);
        return new Reply(201, null);
    }

    /**
     * Keeps the preferences the user declared (WinePreferenceForm: interested, uninterested), each
     * with an id, and answers with the user's profile.
     */
    private Reply createWinePreference(Call c) {
        Long userId = longParam(c, "user_id");
        if (c.userId == null || !c.userId.equals(userId)) {
            return ApiStandIn.unauthorized();
        }
        Map<String, List<Map<String, Object>>> declared = preferences.computeIfAbsent(userId, k -> new LinkedHashMap<>());
        for (String kind : new String[] {"interested", "uninterested"}) {
            if (c.body == null || !c.body.has(kind) || !c.body.get(kind).isJsonArray()) {
                continue;
            }
            List<Map<String, Object>> sent = gson.fromJson(c.body.get(kind), new TypeToken<List<Map<String, Object>>>() { }.getType());
            for (Map<String, Object> entry : sent) {
                Map<String, Object> preference = new LinkedHashMap<>();
                preference.put("id", api.ids.incrementAndGet());
                preference.put("objectTypeId", entry.get("objectTypeId"));
                preference.put("objectId", entry.get("objectId"));
                preference.put("source", "NOT_APPLICABLE");
                preference.put("typeOf", "DECLARED");
                declared.computeIfAbsent(kind, k -> new ArrayList<>()).add(preference);
            }
        }
        return new Reply(201, preferenceProfile(userId));
    }

    /** Takes one of the signed-in user's declared preferences away. */
    private Reply deleteWinePreference(Call c) {
        if (c.userId == null) {
            return ApiStandIn.unauthorized();
        }
        Long id = longParam(c, "id");
        for (List<Map<String, Object>> list : preferences.getOrDefault(c.userId, new LinkedHashMap<>()).values()) {
            if (list.removeIf(preference -> preference.get("id").equals(id))) {
                return new Reply(200, null);
            }
        }
        return ApiStandIn.error(404, "not_found", "No such wine preference");
    }

    // ---- wines the users add

    /**
     * A wine the user described because the catalogue hasn't it (CreateNewLightWineBody): kept
     * among the catalogue's wines, its producer, country and region as its light winery.
     */
    private Reply createLightWine(Call c) {
        if (c.userId == null) {
            return ApiStandIn.unauthorized();
        }
        String name = ApiStandIn.str(c.body, "name");
        if (name == null || name.trim().isEmpty()) {
            return ApiStandIn.error(422, "invalid_parameters", "A wine needs a name");
        }
        String producer = ApiStandIn.nonNull(ApiStandIn.str(c.body, "producer")).trim();
        Map<String, Object> winery = new LinkedHashMap<>();
        winery.put("name", producer);
        winery.put("seo_name", seoName(producer));
        winery.put("country", none(ApiStandIn.str(c.body, "country")));
        winery.put("region", none(ApiStandIn.str(c.body, "region")));
        Map<String, Object> wine = new LinkedHashMap<>();
        long id = api.ids.incrementAndGet();
        wine.put("id", id);
        wine.put("name", name.trim());
        wine.put("seo_name", seoName(producer + " " + name.trim()));
        wine.put("type_id", c.body.has("persisted_number") ? c.body.get("persisted_number").getAsLong() : null);
        // No winery id: the app reads a light winery (kept under the wine's id) only for a wine with none.
        wine.put("light_winery", winery);
        List<Long> grapeIds = new ArrayList<>();
        if (c.body.has("grape_ids") && c.body.get("grape_ids").isJsonArray()) {
            c.body.getAsJsonArray("grape_ids").forEach(grape -> grapeIds.add(grape.getAsLong()));
        }
        wine.put("grapes", grapeIds);
        String imageUrl = ApiStandIn.str(c.body, "image_url");
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("location", imageUrl);
            wine.put("image", image);
        }
        wines.put(id, wine);
        return new Reply(201, wine);
    }

    /** A vintage (of no year when unknown) of a wine the user added, kept as the catalogue's vintages are. */
    private Reply createLightWineVintage(Call c) {
        if (c.userId == null) {
            return ApiStandIn.unauthorized();
        }
        Map<String, Object> wine = wines.get(longParam(c, "id"));
        if (wine == null) {
            return ApiStandIn.error(404, "not_found", "No such wine");
        }
        String year = year(c.params.get("working_year"));
        for (Map<String, Object> vintage : vintagesOf((Long) wine.get("id"))) {
            if (year.equals(vintage.get("year"))) {
                return new Reply(200, vintage);
            }
        }
        Map<String, Object> vintage = new LinkedHashMap<>();
        long id = api.ids.incrementAndGet();
        vintage.put("id", id);
        vintage.put("wine_id", wine.get("id"));
        vintage.put("year", year);
        ofWine(vintage);
        api.vintages.put(id, vintage);
        return new Reply(201, vintage);
    }

    /**
     * A vintage named and joined to its wine (the data file's, or one the app made): its winery's (or
     * light winery's) name, the wine's and the year (none when unknown); a vintage of a wine not kept
     * here stays as it is.
     */
    @SuppressWarnings("unchecked")
    void ofWine(Map<String, Object> vintage) {
        Map<String, Object> wine = wines.get(vintage.get("wine_id"));
        if (wine == null) {
            return;
        }
        Map<String, Object> winery = (Map<String, Object>) (wine.get("winery") != null ? wine.get("winery") : wine.get("light_winery"));
        String year = String.valueOf(vintage.get("year"));
        vintage.put("name", ((winery == null ? "" : winery.get("name") + " ") + wine.get("name") + (year.isEmpty() ? "" : " " + year)).trim());
        vintage.put("seo_name", wine.get("seo_name") + "-" + year);
        vintage.put("wine", wine);
    }

    /** The year the app sends for a vintage ("0" when unknown) as the app reads a vintage's: no year is "". */
    static String year(String sent) {
        return sent == null || "0".equals(sent) ? "" : sent;
    }

    /** A field the app sends empty ("") when the user left it so, as the app reads one: none. */
    private static String none(String sent) {
        return sent == null || sent.isEmpty() ? null : sent;
    }

    private static String seoName(String name) {
        return java.text.Normalizer.normalize(name, java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", "")
                .toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    // ---- wine list text

    /** Every value of a list parameter as sent (key=a&key=b), commas and all. */
    private static List<String> allValues(Call c, String name) {
        List<String> values = new ArrayList<>();
        for (String pair : ApiStandIn.nonNull(c.query).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && java.net.URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                values.add(java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    /**
     * The vintage each line of a wine list's text names, by the line's place (the lines that name
     * none are left out): the best rated vintage whose wine's name the line holds, of the line's
     * year when it names one of them.
     */
    private Map<String, Map<String, Object>> multiFindVintages(List<String> lines) {
        Map<String, Map<String, Object>> found = new LinkedHashMap<>();
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).toLowerCase(Locale.ROOT);
            Map<String, Object> best = null;
            for (Map<String, Object> vintage : ranked(v -> true)) {
                Object name = wineOf(vintage).get("name");
                if (name == null || !line.contains(name.toString().toLowerCase(Locale.ROOT))) {
                    continue;
                }
                if (best == null || line.contains(String.valueOf(vintage.get("year"))) && !line.contains(String.valueOf(best.get("year")))) {
                    best = vintage;
                }
            }
            if (best != null) {
                found.put(String.valueOf(i), best);
            }
        }
        return found;
    }

    // ---- the explore filter's taste

    /**
     * How the wines that pass the filters sent spread on each taste scale (DistributionStructure:
     * scale value, count): their styles' acidity and body (intensity), and the structures the
     * users sent for them.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> distributionStructure(Call c) {
        List<String> types = values(c, "wine_type_ids");
        List<String> styleIds = values(c, "wine_style_ids");
        List<String> countryCodes = values(c, "country_codes");
        List<String> regionIds = values(c, "region_ids");
        List<String> grapeIds = values(c, "grape_ids");
        List<String> wineryIds = values(c, "winery_ids");
        List<String> vintageIds = values(c, "vintage_ids");
        List<String> years = values(c, "wine_years");
        Map<String, Map<String, Integer>> scales = new LinkedHashMap<>();
        for (String scale : new String[] {"intensity", "tannin", "sweetness", "acidity", "fizziness"}) {
            scales.put(scale, new LinkedHashMap<>());
        }
        for (Map<String, Object> vintage : api.vintages.values()) {
            Map<String, Object> wine = wineOf(vintage);
            Map<String, Object> region = regions.get(wine.get("region_id"));
            boolean grapes = grapeIds.isEmpty();
            for (Object grape : wine.get("grapes") == null ? new ArrayList<>() : (List<Object>) wine.get("grapes")) {
                grapes |= grapeIds.contains(String.valueOf(grape));
            }
            if (!(types.isEmpty() || types.contains(String.valueOf(wine.get("type_id"))))
                    || !(styleIds.isEmpty() || styleIds.contains(String.valueOf(wine.get("style_id"))))
                    || !(countryCodes.isEmpty() || region != null && countryCodes.contains(region.get("country_code")))
                    || !(regionIds.isEmpty() || regionIds.contains(String.valueOf(wine.get("region_id"))))
                    || !grapes
                    || !(wineryIds.isEmpty() || wineryIds.contains(String.valueOf(wine.get("winery_id"))))
                    || !(vintageIds.isEmpty() || vintageIds.contains(String.valueOf(vintage.get("id"))))
                    || !(years.isEmpty() || years.contains(vintage.get("year")))
                    || !within(rating(vintage), c.params.get("min_rating"), c.params.get("max_rating"))) {
                continue;
            }
            Map<String, Object> style = styles.get(wine.get("style_id"));
            if (style != null) {
                count(scales.get("acidity"), style.get("acidity"));
                count(scales.get("intensity"), style.get("body"));
            }
            for (Map<String, Object> userVintage : api.userVintages.values()) {
                Map<String, Object> structure = (Map<String, Object>) userVintage.get("structure");
                if (structure != null && vintage.get("id").equals(userVintage.get("vintage_id"))) {
                    for (Map.Entry<String, Map<String, Integer>> scale : scales.entrySet()) {
                        count(scale.getValue(), structure.get(scale.getKey()));
                    }
                }
            }
        }
        Map<String, Object> distribution = new LinkedHashMap<>();
        distribution.put("structure", scales);
        return distribution;
    }

    /**
     * Keeps the price the user paid (body "price": amount, currency, bottle_quantity, bottle_type_id,
     * volume_id) on their wine, with an id of its own, as the user's wines are read back (price); no
     * price takes it off.
     */
    private Reply addPrice(Call c) {
        Map<String, Object> userVintage = ownUserVintage(c, longParam(c, "id"));
        if (userVintage == null) {
            return noUserVintage(c);
        }
        keepPrice(userVintage, c.body);
        return new Reply(200, userVintage);
    }

    /** The body's "price" on the user's wine, with an id of its own (also when the wine is added, add_wine). */
    void keepPrice(Map<String, Object> userVintage, JsonObject body) {
        if (body == null || !body.has("price") || body.get("price").isJsonNull()) {
            userVintage.remove("price");
        } else {
            Map<String, Object> price = gson.fromJson(body.get("price"), new TypeToken<Map<String, Object>>() { }.getType());
            price.put("id", api.ids.incrementAndGet());
            userVintage.put("price", price);
        }
    }

    private static void count(Map<String, Integer> histogram, Object value) {
        if (value instanceof Number) {
            histogram.merge(String.valueOf(((Number) value).floatValue()), 1, Integer::sum);
        }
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
