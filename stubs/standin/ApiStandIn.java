package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the app's own API server, which can't be had: a small local HTTP server (the JDK's
 * com.sun.net.httpserver) that serves the endpoints of SoltatorGoRestInterface the built code
 * calls, keeps what it is sent in memory and answers from it. Nothing is canned: users, tokens,
 * vintages, user vintages and reviews exist once the app has sent them.
 *
 * Start it with ApiStandIn.start(port) (0 takes a free port) and point the app at it with the
 * system property "soltator.api.url" (app.injection.ApiConfig) set to baseUrl().
 */
public class ApiStandIn {
    private final HttpServer server;
    /**
     * The threads the calls are read and answered on, one a connection: a connection that sends no
     * HTTP request holds only its own. The app asks for the images this server names over https
     * (ImageUrlHelper.useHttp is false), which this plain HTTP server can't answer, so it never gets
     * them: each such load holds a thread here until the app's client times out.
     * The calls' routes take turns under this object's lock.
     */
    private final ExecutorService threads = Executors.newCachedThreadPool();
    private boolean stopped;
    private final Gson gson = new Gson();
    final AtomicLong ids = new AtomicLong(1000);

    final Map<String, Map<String, Object>> usersByEmail = new HashMap<>();
    final Map<Long, Map<String, Object>> users = new HashMap<>();
    final Map<String, Long> userIdByToken = new HashMap<>();
    final Map<String, Long> userIdByRefreshToken = new HashMap<>();
    final Map<Long, Map<String, Object>> vintages = new LinkedHashMap<>();
    final Map<Long, Map<String, Object>> userVintages = new LinkedHashMap<>();
    final Map<Long, Map<String, Object>> reviews = new LinkedHashMap<>();

    /** The domains the calls that this class doesn't answer go to, one file each. */
    private final Catalogue catalogue = new Catalogue(this);
    final Social social = new Social(this);
    final Shop shop = new Shop(this);
    /** The outside services the app reaches through this server: translation and Foursquare's venues. */
    private final Translator translator = new Translator();
    private final Foursquare foursquare = new Foursquare();
    /** The user search's websocket, which this HTTP server can't serve: a server of its own. */
    private final SearchSocket searchSocket = new SearchSocket(this, social);

    private ApiStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // The catalogue's images are kept at this server's address.
        catalogue.load();
        foursquare.load();
        server.createContext("/", this::handle);
        server.setExecutor(threads);
        server.start();
        try {
            searchSocket.open();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    public static ApiStandIn start(int port) throws IOException {
        return new ApiStandIn(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Where the search websocket is served: the setting "soltator.websocket.url" of app.injection.ApiConfig. */
    public String webSocketUrl() {
        return "http://127.0.0.1:" + searchSocket.getPort();
    }

    public void stop() {
        synchronized (this) {
            if (stopped) {
                return;
            }
            stopped = true;
        }
        // Not under the lock: a call still waiting for it is answered before the server stops.
        server.stop(0);
        threads.shutdown();
        try {
            searchSocket.stop();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * A test's own call: the user holds this wine club subscription, given as JSON with the fields
     * IxdaTixSubscriptionInfo names and its "ixdaTixId" (the app has no call that makes one).
     */
    public synchronized void holdSubscription(long userId, String json) {
        shop.holdSubscription(userId, json);
    }

    /** One call: its path, query and form/JSON parameters, and the signed-in user (if any). */
    static class Call {
        String method;
        String path;
        Map<String, String> params = new HashMap<>();
        JsonObject body;
        JsonArray bodyArray;
        Long userId;
        /** The raw query string, for parameters sent more than once (a list). */
        String query;
        /** The body as sent, and its content type (a photo's multipart form). */
        byte[] raw;
        String type;
        /** The Authorization header as sent (the translation service's token). */
        String authorization;
    }

    static class Reply {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        byte[] out;
        try {
            Call call = read(exchange);
            synchronized (this) {
                String auth = call.authorization;
                if (auth != null && auth.startsWith("Bearer ")) {
                    call.userId = userIdByToken.get(auth.substring("Bearer ".length()));
                }
                reply = route(call);
                // Written under the lock: the reply may be a map this server keeps, which other calls change.
                out = bytes(reply);
            }
        } catch (RuntimeException e) {
            reply = error(400, "bad_request", String.valueOf(e.getMessage()));
            out = bytes(reply);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.body instanceof byte[] ? "image/jpeg"
                : reply.body instanceof String ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        }
        exchange.close();
    }

    private byte[] bytes(Reply reply) {
        return reply.body == null ? new byte[0] : reply.body instanceof byte[] ? (byte[]) reply.body
                : reply.body instanceof String ? ((String) reply.body).getBytes(StandardCharsets.UTF_8) : gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
    }

    private Call read(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.method = exchange.getRequestMethod();
        call.path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        parseForm(exchange.getRequestURI().getRawQuery(), call.params);
        call.query = exchange.getRequestURI().getRawQuery();
        call.raw = readAll(exchange.getRequestBody());
        String body = new String(call.raw, StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        call.type = type;
        if (!body.isEmpty()) {
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body, call.params);
            } else if (type != null && type.startsWith("application/json")) {
                JsonElement json = JsonParser.parseString(body);
                if (json.isJsonObject()) {
                    call.body = json.getAsJsonObject();
                } else if (json.isJsonArray()) {
                    call.bodyArray = json.getAsJsonArray();
                }
            }
        }
        call.authorization = exchange.getRequestHeaders().getFirst("Authorization");
        return call;
    }

    private Reply route(Call c) {
        switch (c.path) {
            case "create_new_user":
                return createUser(c);
            case "create_unregistered_user":
                return createUnregisteredUser();
            case "get_is_valid_email":
                return isValidEmail(c);
            case "oauth/token":
                return token(c);
            case "get_user":
                return getUser(c);
            case "get_user_info":
                return getUserInfo(c);
            case "get_user_roles":
                return c.userId == null ? unauthorized() : new Reply(200, new ArrayList<String>());
            case "merge_user":
                return mergeUser(c);
            case "request_user_token":
                return requestUserToken(c);
            case "create_new_vintage":
                return createVintage(c);
            case "get_vintage_details":
                return found(vintages.get(longParam(c, "vintage_id")), "vintage");
            case "get_vintage":
                return getVintage(c);
            case "add_wine":
                return addWine(c);
            case "get_user_vintage":
                return found(withReview(userVintages.get(longParam(c, "id"))), "user vintage");
            case "drinking_window_user_vintage":
                return drinkingWindow(c);
            case "create_review":
                return createReview(c);
            case "update_review":
                return updateReview(c);
            case "get_review":
                return found(reviews.get(longParam(c, "id")), "review");
            case "get_reviews_for_vintage":
                return reviewsForVintage(c);
            case "delete_user_vintage":
                return deleteUserVintage(c);
            case "update_user_settings":
                return updateUserSettings(c);
            case "request_login_link":
                return requestLoginLink(c);
            case "like_activity":
                return likeActivity(c);
            case "unlike_activity":
                return unlikeActivity(c);
            case "get_activity_likes":
                return activityLikes(c);
            default:
                Reply reply = catalogue.route(c);
                if (reply == null) {
                    reply = social.route(c);
                }
                if (reply == null) {
                    reply = shop.route(c);
                }
                if (reply == null) {
                    reply = translator.route(c);
                }
                if (reply == null) {
                    reply = foursquare.route(c);
                }
                return reply != null ? reply : error(404, "not_found", "No endpoint " + c.method + " /" + c.path);
        }
    }

    private Reply createUser(Call c) {
        String email = str(c.body, "email");
        if (email == null || str(c.body, "password") == null) {
            return error(422, "invalid_parameters", "E-mail and password are needed");
        }
        if (usersByEmail.containsKey(email)) {
            return error(409, "email_taken", "A user with this e-mail exists");
        }
        Map<String, Object> user = new LinkedHashMap<>();
        long id = ids.incrementAndGet();
        user.put("id", id);
        user.put("email", email);
        user.put("alias", (nonNull(str(c.body, "first_name")) + " " + nonNull(str(c.body, "last_name"))).trim());
        user.put("first_name", str(c.body, "first_name"));
        user.put("last_name", str(c.body, "last_name"));
        user.put("address", address(str(c.body, "country"), str(c.body, "state")));
        user.put("language", str(c.body, "language"));
        user.put("password", str(c.body, "password"));
        users.put(id, user);
        usersByEmail.put(email, user);
        return new Reply(201, publicUser(user));
    }

    /**
     * A user without an e-mail of their own: an address of the app's (a new id at demoapp.example)
     * and an empty password, which the app signs in with.
     */
    private Reply createUnregisteredUser() {
        Map<String, Object> user = new LinkedHashMap<>();
        long id = ids.incrementAndGet();
        String email = UUID.randomUUID() + "@demoapp.example";
        user.put("id", id);
        user.put("email", email);
        user.put("alias", "");
        user.put("password", "");
        users.put(id, user);
        usersByEmail.put(email, user);
        return new Reply(201, publicUser(user));
    }

    /** Whether an address can be signed up with (EmailValidityCheckModel): its form only. */
    private Reply isValidEmail(Call c) {
        String email = c.params.get("email");
        Map<String, Object> check = new LinkedHashMap<>();
        boolean valid = email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
        check.put("valid", valid);
        if (!valid) {
            check.put("error", "This is not a valid e-mail address");
        }
        return new Reply(200, check);
    }

    private Reply token(Call c) {
        String grant = c.params.get("grant_type");
        Long userId;
        if ("password".equals(grant)) {
            Map<String, Object> user = usersByEmail.get(c.params.get("username"));
            if (user == null) {
                return error(401, "non_existing_user", "No user with this e-mail");
            }
            if (!user.get("password").equals(c.params.get("password"))) {
                return error(401, "invalid_credentials", "The password is not correct");
            }
            userId = (Long) user.get("id");
        } else if ("refresh_token".equals(grant)) {
            userId = userIdByRefreshToken.remove(c.params.get("refresh_token"));
            if (userId == null) {
                return error(401, "invalid_grant", "Unknown refresh token");
            }
        } else {
            return error(400, "unsupported_grant_type", "Unknown grant type " + grant);
        }
        return issueToken(userId);
    }

    private Reply issueToken(Long userId) {
        Map<String, Object> token = new LinkedHashMap<>();
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        userIdByToken.put(access, userId);
        userIdByRefreshToken.put(refresh, userId);
        token.put("access_token", access);
        token.put("refresh_token", refresh);
        token.put("expires_at", System.currentTimeMillis() + 3600_000L);
        return new Reply(200, token);
    }

    private Reply getUser(Call c) {
        Long id = c.params.containsKey("id") ? longParam(c, "id") : c.userId;
        if (id == null) {
            return unauthorized();
        }
        Map<String, Object> user = users.get(id);
        return user == null ? error(404, "not_found", "No such user") : new Reply(200, ownUser(user, c.userId));
    }

    /** A user as the social side shows them; to themselves, with the count of orders they paid for. */
    private Map<String, Object> ownUser(Map<String, Object> user, Long viewer) {
        Map<String, Object> out = social.user(user, viewer);
        if (user.get("id").equals(viewer)) {
            out.put("purchase_order_count", shop.paidOrderCount(viewer));
        }
        return out;
    }

    /** A user's profile by id (a user's SEO name is not kept: none is found by it). */
    private Reply getUserInfo(Call c) {
        Map<String, Object> user = users.get(longParam(c, "user_id"));
        return user == null ? error(404, "not_found", "No such user") : new Reply(200, ownUser(user, c.userId));
    }

    private Reply createVintage(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        String year = Catalogue.year(c.params.get("vintage_year"));
        for (Map<String, Object> vintage : vintages.values()) {
            if (longParam(c, "wine_id") != null && longParam(c, "wine_id").equals(vintage.get("wine_id")) && vintage.get("year") != null && vintage.get("year").equals(year)) {
                return new Reply(200, vintage);
            }
        }
        Map<String, Object> vintage = new LinkedHashMap<>();
        long id = ids.incrementAndGet();
        vintage.put("id", id);
        vintage.put("wine_id", longParam(c, "wine_id"));
        vintage.put("year", year);
        catalogue.ofWine(vintage);
        vintages.put(id, vintage);
        return new Reply(201, vintage);
    }

    private Reply getVintage(Call c) {
        Long wineId = longParam(c, "wine_id");
        String year = c.params.get("year");
        for (Map<String, Object> vintage : vintages.values()) {
            if (wineId != null && wineId.equals(vintage.get("wine_id")) && (year == null || year.equals(vintage.get("year")))) {
                return new Reply(200, vintage);
            }
        }
        return error(404, "not_found", "No such vintage");
    }

    private Reply addWine(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        Map<String, Object> vintage = vintages.get(longParam(c, "vintage_id"));
        if (vintage == null) {
            return error(404, "not_found", "No such vintage");
        }
        Map<String, Object> userVintage = new LinkedHashMap<>();
        long id = ids.incrementAndGet();
        userVintage.put("id", id);
        userVintage.put("user_id", c.userId);
        userVintage.put("vintage_id", vintage.get("id"));
        userVintage.put("personal_note", str(c.body, "personal_note"));
        catalogue.keepPrice(userVintage, c.body);
        if (!catalogue.keepPlace(userVintage, c.body)) {
            return error(404, "not_found", "No such place");
        }
        userVintage.put("created_at", now());
        userVintage.put("vintage", vintage);
        userVintages.put(id, userVintage);
        return new Reply(201, userVintage);
    }

    /** Keeps the drinking window sent (drinking_window: start_year, end_year) with the user vintage. */
    private Reply drinkingWindow(Call c) {
        Map<String, Object> userVintage = userVintages.get(longParam(c, "id"));
        if (userVintage == null) {
            return error(404, "not_found", "No such user vintage");
        }
        if (c.userId == null || !c.userId.equals(userVintage.get("user_id"))) {
            return unauthorized();
        }
        JsonObject window = c.body == null ? null : c.body.getAsJsonObject("drinking_window");
        if (window != null) {
            userVintage.put("drinking_window", window);
        }
        return new Reply(200, userVintage);
    }

    private Reply createReview(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        Map<String, Object> userVintage = userVintages.get(longParam(c, "user_vintage_id"));
        if (userVintage == null) {
            return error(404, "not_found", "No such user vintage");
        }
        Map<String, Object> review = new LinkedHashMap<>();
        long id = ids.incrementAndGet();
        review.put("id", id);
        review.put("rating", Float.parseFloat(c.params.get("rating")));
        review.put("note", c.params.get("note"));
        review.put("user_vintage_id", userVintage.get("id"));
        review.put("userId", c.userId);
        review.put("vintageId", userVintage.get("vintage_id"));
        review.put("created_at", now());
        reviews.put(id, review);
        userVintage.put("review_id", id);
        return new Reply(201, review);
    }

    private Reply updateReview(Call c) {
        Map<String, Object> review = reviews.get(longParam(c, "id"));
        if (review == null) {
            return error(404, "not_found", "No such review");
        }
        if (c.userId == null || !c.userId.equals(review.get("userId"))) {
            return unauthorized();
        }
        review.put("rating", Float.parseFloat(c.params.get("rating")));
        review.put("note", c.params.get("note"));
        return new Reply(200, null);
    }

    private Reply reviewsForVintage(Call c) {
        Long vintageId = longParam(c, "vintage_id");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> review : reviews.values()) {
            if (vintageId != null && vintageId.equals(review.get("vintageId"))) {
                list.add(review);
            }
        }
        return new Reply(200, list);
    }

    /** A token for the account named by e-mail or id ("user"), asked by a signed-in user. */
    private Reply requestUserToken(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        String name = c.params.get("user");
        Map<String, Object> user = usersByEmail.get(name);
        if (user == null && name != null && name.matches("\\d+")) {
            user = users.get(Long.parseLong(name));
        }
        if (user == null) {
            return error(404, "non_existing_user", "No user " + name);
        }
        return issueToken((Long) user.get("id"));
    }

    /** The signed-in account takes over the wines of the account whose access token is given. */
    private Reply mergeUser(Call c) {
        Long other = userIdByToken.get(c.params.get("token"));
        if (c.userId == null || other == null) {
            return unauthorized();
        }
        for (Map<String, Object> userVintage : userVintages.values()) {
            if (other.equals(userVintage.get("user_id"))) {
                userVintage.put("user_id", c.userId);
            }
        }
        return new Reply(200, null);
    }

    private Reply deleteUserVintage(Call c) {
        Map<String, Object> userVintage = userVintages.get(longParam(c, "user_vintage_id"));
        if (userVintage == null) {
            return error(404, "not_found", "No such user vintage");
        }
        if (c.userId == null || !c.userId.equals(userVintage.get("user_id"))) {
            return unauthorized();
        }
        userVintages.remove(userVintage.get("id"));
        return new Reply(200, new LinkedHashMap<String, Object>());
    }

    /** Keeps the settings sent for the user (a JSON object of property, value) with the user. */
    @SuppressWarnings("unchecked")
    private Reply updateUserSettings(Call c) {
        Long id = c.params.containsKey("id") ? longParam(c, "id") : c.userId;
        Map<String, Object> user = id == null ? null : users.get(id);
        if (user == null) {
            return error(404, "not_found", "No such user");
        }
        if (c.userId == null || !c.userId.equals(id)) {
            return unauthorized();
        }
        Map<String, Object> settings = (Map<String, Object>) user.get("settings");
        if (settings == null) {
            settings = new LinkedHashMap<>();
            user.put("settings", settings);
        }
        if (c.body != null) {
            for (String key : c.body.keySet()) {
                String value = c.body.get(key).isJsonNull() ? null : c.body.get(key).getAsString();
                if ("password".equals(key)) {
                    // A new password replaces the sign-in password; it is not kept as a setting.
                    if (value == null || value.isEmpty()) {
                        return error(422, "invalid_parameters", "The password can't be empty");
                    }
                    user.put("password", value);
                } else {
                    settings.put(key, value);
                }
            }
            // The profile's own fields that the settings name are the user's from now on, as the app reads its user back.
            for (String field : new String[] {"first_name", "last_name", "alias", "bio", "website"}) {
                if (settings.get("pref_key_" + field) != null) {
                    user.put(field, settings.get("pref_key_" + field));
                }
            }
            if (settings.get("pref_key_country") != null) {
                user.put("address", address(settings.get("pref_key_country"), settings.get("pref_key_state")));
            }
        }
        return new Reply(200, publicUser(user));
    }

    /** A user's country and state, as the app reads them (User.address): those they signed up in or last set. */
    private static Map<String, Object> address(Object country, Object state) {
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("country", country);
        address.put("state", state);
        return address;
    }

    /** Likes of feed activities, by like id. */
    final Map<Long, Map<String, Object>> likes = new LinkedHashMap<>();

    private Reply likeActivity(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        Map<String, Object> like = new LinkedHashMap<>();
        long id = ids.incrementAndGet();
        like.put("id", id);
        like.put("activity_id", longParam(c, "activity_id"));
        like.put("user", publicUser(users.get(c.userId)));
        like.put("created_at", now());
        likes.put(id, like);
        return new Reply(201, like);
    }

    private Reply unlikeActivity(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        Map<String, Object> like = likes.get(longParam(c, "like_id"));
        if (like == null || !like.get("activity_id").equals(longParam(c, "activity_id"))) {
            return error(404, "not_found", "No such like");
        }
        likes.remove(longParam(c, "like_id"));
        return new Reply(200, null);
    }

    /** The likes of one activity, oldest first, a page (offset, page_size) at a time. */
    private Reply activityLikes(Call c) {
        Long activityId = longParam(c, "activity_id");
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> like : likes.values()) {
            if (like.get("activity_id").equals(activityId)) {
                page.add(like);
            }
        }
        Long offset = longParam(c, "offset");
        Long pageSize = longParam(c, "page_size");
        int from = Math.min(page.size(), offset == null ? 0 : offset.intValue());
        int to = pageSize == null ? page.size() : Math.min(page.size(), from + pageSize.intValue());
        return new Reply(200, new ArrayList<>(page.subList(from, to)));
    }

    /** The sign-in links asked for, by e-mail (the server would mail them). */
    private final List<String> loginLinksSent = new ArrayList<>();

    private Reply requestLoginLink(Call c) {
        String email = c.params.get("email");
        if (email == null || !usersByEmail.containsKey(email)) {
            return error(404, "non_existing_user", "No user with this e-mail");
        }
        loginLinksSent.add(email);
        return new Reply(200, null);
    }

    static Map<String, Object> publicUser(Map<String, Object> user) {
        Map<String, Object> copy = new LinkedHashMap<>(user);
        copy.remove("password");
        return copy;
    }

    /** A user's wine (UserVintageBackend) with its vintage as it is now and the review kept for it, as the app reads it back. */
    private Map<String, Object> withReview(Map<String, Object> userVintage) {
        if (userVintage == null) {
            return null;
        }
        Map<String, Object> copy = new LinkedHashMap<>(userVintage);
        if (vintages.containsKey(userVintage.get("vintage_id"))) {
            copy.put("vintage", vintages.get(userVintage.get("vintage_id")));
        }
        if (reviews.get(userVintage.get("review_id")) != null) {
            copy.put("review", reviews.get(userVintage.get("review_id")));
        }
        return copy;
    }

    static Reply found(Map<String, Object> item, String what) {
        return item == null ? error(404, "not_found", "No such " + what) : new Reply(200, item);
    }

    static Reply unauthorized() {
        return error(401, "unauthorized", "Sign in first");
    }

    /** An error the way the app reads it (com.soltator.jsonModels.ErrorResponse). */
    static Reply error(int status, String code, String message) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", code);
        error.put("message", message);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("error", error);
        return new Reply(status, body);
    }

    static Long longParam(Call c, String name) {
        String value = c.params.get(name);
        return value == null || value.isEmpty() ? null : Long.valueOf(value);
    }

    static String str(JsonObject json, String name) {
        return json == null || !json.has(name) || json.get(name).isJsonNull() ? null : json.get(name).getAsString();
    }

    static String nonNull(String s) {
        return s == null ? "" : s;
    }

    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        // A key repeated in one query or form keeps its first value: the call's own parameter comes
        // before what the app's interceptor appends to every call (the signed-in user's user_id).
        Set<String> seen = new HashSet<>();
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (seen.add(key)) {
                into.put(key, value);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
