package app.network2;

import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.SocialNetwork;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.soltator.CoreApplication;
import com.soltator.gsonserializers.ActivityItemTypeAdapter;
import com.soltator.gsonserializers.SoltatorDateAdapter;
import com.soltator.gsonserializers.StatusAdapter;
import com.soltator.gsonserializers.UriAdapter;
import com.soltator.jsonModels.Status;
import com.soltator.restmanager.jsonModels.OAuth;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;

import app.feed.ProfileUtils;
import app.injection.ApiConfig;

import java.io.IOException;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Keeps the signed-in session (the OAuth token, saved in the "supervolley" preferences that
 * BaseApplication restores it from) and the REST client that sends it with every request.
 */
public class SessionManager {
    public static final String PREFS_NAME = "supervolley";
    public static final String OAUTH_CLIENT_ID = "YOUR_OAUTH_CLIENT_ID";
    public static final String OAUTH_CLIENT_SECRET = "YOUR_OAUTH_CLIENT_SECRET";

    /** The token of the signed-in user, or null when nobody is signed in. */
    public static OAuth currentOAuth;
    public static OAuth currentToken;
    /** The headers CachingHeaderInterceptor adds to each request: the session's Authorization. */
    public static final Map<String, String> authHeaders = new HashMap<>();

    private static SessionManager instance;

    public OkHttpClient httpClient;
    private SoltatorGoRestInterface api;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /** The app's REST API at ApiConfig.getBaseUrl(), created on first use. */
    public synchronized SoltatorGoRestInterface getApi() {
        if (api == null) {
            SharedPreferences prefs = CoreApplication.instance.getPreferences();
            OkHttpClient.Builder builder = httpClient != null ? httpClient.newBuilder() : new OkHttpClient.Builder();
            builder.addInterceptor(new CachingHeaderInterceptor(appVersion(), "3", prefs,
                    new HashSet<>(prefs.getStringSet("forced_cached", new HashSet<>()))));
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.getBaseUrl() + "/")
                    .client(builder.build())
                    // Callbacks on the main thread, as Retrofit does on Android (it only knows Dalvik).
                    .callbackExecutor(ContextCompat.getMainExecutor(CoreApplication.instance))
                    .addConverterFactory(new EnumConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create(gson()))
                    .build();
            api = retrofit.create(SoltatorGoRestInterface.class);
        }
        return api;
    }

    /**
     * Opens the user search websocket (WebSocketSearchApi.PATH on the API server) with the session's
     * headers; it closes when lifecycle (may be null) is destroyed.
     */
    public WebSocketSearchApi createWebSocket(java.util.List<Long> selectedUserIds, androidx.lifecycle.LifecycleOwner lifecycle) {
        OkHttpClient client = httpClient != null ? httpClient : new OkHttpClient();
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(ApiConfig.getWebSocketBaseUrl() + WebSocketSearchApi.PATH);
        for (Map.Entry<String, String> header : authHeaders.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        return new WebSocketSearchApi(client, request.build(), selectedUserIds, lifecycle, gson());
    }

    public SoltatorGoRestInterface getRestInterface() {
        return getApi();
    }

    public SoltatorGoRestInterface getService() {
        return getApi();
    }

    public SoltatorGoRestInterface getRestService() {
        return getApi();
    }

    public SoltatorGoRestInterface getApiService() {
        return getApi();
    }

    public SoltatorGoRestInterface getRestManager() {
        return getApi();
    }

    public SoltatorGoRestInterface getApi_Activity() {
        return getApi();
    }

    /** The signed-in user's id, 0 when nobody is signed in. */
    public long getUserId() {
        return CoreApplication.instance.getPreferences().getLong("userId", 0);
    }

    /** The Gson the API's JSON is read and written with. */
    public static Gson gson() {
        return new GsonBuilder()
                .registerTypeAdapter(Date.class, new SoltatorDateAdapter())
                .registerTypeHierarchyAdapter(android.net.Uri.class, new UriAdapter())
                .registerTypeAdapter(Status.class, new StatusAdapter())
                .registerTypeAdapter(ActivityItem.class, new ActivityItemTypeAdapter())
                .create();
    }

    private static String appVersion() {
        Context context = CoreApplication.instance;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static SharedPreferences getPrefs() {
        return CoreApplication.instance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Signs in with e-mail and password; on success the token is kept (saveOAuthToken). */
    public static Response<OAuth> loginWithPassword(String email, String password) throws IOException {
        Response<OAuth> response = getInstance().getApi()
                .requestOAuthTokenLogin("password", email, password, OAUTH_CLIENT_ID, OAUTH_CLIENT_SECRET)
                .execute();
        if (response.isSuccessful() && response.body() != null) {
            saveOAuthToken(response.body());
        }
        return response;
    }

    /** Signs in with a social network's token (grant "external"); on success the token is kept. */
    public static Response<OAuth> loginWithExternalAccount(SocialNetwork network, String userId, String token) throws IOException {
        Response<OAuth> response = getInstance().getApi()
                .requestOAuthTokenExternal("external", network, token, userId, OAUTH_CLIENT_ID, OAUTH_CLIENT_SECRET)
                .execute();
        if (response.isSuccessful() && response.body() != null) {
            saveOAuthToken(response.body());
        }
        return response;
    }

    public static Response<OAuth> login(String email, String password) throws IOException {
        return loginWithPassword(email, password);
    }

    /** Trades the refresh token for a new token; on success the new one is kept. */
    public static Response<OAuth> refreshAccessToken(String refreshToken) throws IOException {
        Response<OAuth> response = getInstance().getApi()
                .refreshOAuthToken("refresh_token", refreshToken, OAUTH_CLIENT_ID, OAUTH_CLIENT_SECRET)
                .execute();
        if (response.isSuccessful() && response.body() != null) {
            saveOAuthToken(response.body());
        }
        return response;
    }

    /** Makes the token the session's and saves it for the next start (BaseApplication). */
    public static void saveOAuthToken(OAuth oAuth) {
        currentOAuth = oAuth;
        currentToken = oAuth;
        authHeaders.put("Authorization", "Bearer " + oAuth.getAccessToken());
        getPrefs().edit()
                .putString("oauth_token", oAuth.getAccessToken())
                .putString("refresh_token", oAuth.getRefreshToken())
                .putLong("token_expires", oAuth.getExpiresAt())
                .apply();
    }

    public static void saveOAuth(OAuth oAuth) {
        saveOAuthToken(oAuth);
    }

    /** Forgets the token and the signed-in user's e-mail. */
    public static void clearSession() {
        currentOAuth = null;
        currentToken = null;
        authHeaders.clear();
        getPrefs().edit()
                .remove("oauth_token")
                .remove("refresh_token")
                .remove("token_expires")
                .remove("email")
                .apply();
    }

    /**
     * Keeps the signed-in user's id and e-mail, and their profile where the profile screens and
     * UserRepository read it (ProfileUtils.updateProfile: alias, e-mail, picture, counts, ...).
     */
    public static void saveUserProfile(UserBackend user) {
        if (user == null) {
            return;
        }
        if (user.getId() != null) {
            CoreApplication.instance.getPreferences().edit().putLong("userId", user.getId()).apply();
        }
        if (user.email != null) {
            getPrefs().edit().putString("email", user.email).apply();
        }
        ProfileUtils.updateProfile(user);
    }

    public static void saveUser(UserBackend user) {
        saveUserProfile(user);
    }

    public static String getEmail() {
        return getPrefs().getString("email", null);
    }

    /** A registered account (one with an e-mail), as a token handed in from outside signs in. */
    public static boolean isExternalUser() {
        return getEmail() != null;
    }

    /** Accounts whose e-mail the server marks for testing are left out of surveys and prompts. */
    public static boolean isTestAccount() {
        return getPrefs().getBoolean("test_account", false);
    }

    /** Sends the device's push token to the server, for the signed-in user. */
    public static void sendPushToken(String token) {
        getPrefs().edit().putString("push_token", token).apply();
        if (currentOAuth == null) {
            return;
        }
        try {
            getInstance().getApi().sendPushToken(token).execute();
        } catch (IOException e) {
            // Sent again on the next token refresh or sign-in.
        }
    }

    public static Locale getLocale() {
        return Locale.getDefault();
    }

    public static String getLanguage() {
        return getLocale().getLanguage();
    }

    /** The user's country (lower case, as the server names it), "us" when none is set. */
    public static String getCountryCode() {
        return CoreApplication.instance.getPreferences().getString("pref_key_country", "us");
    }

    public static String getCountry4() {
        return getCountryCode();
    }

    public static String getCountry() {
        return getCountryCode();
    }

    /** The user's state (for countries that have them), or null. */
    public static String getStateCode() {
        return CoreApplication.instance.getPreferences().getString("pref_key_state", null);
    }

    public static String getCurrencyCode() {
        try {
            return Currency.getInstance(new Locale("", getCountryCode().toUpperCase(Locale.US))).getCurrencyCode();
        } catch (IllegalArgumentException e) {
            return Currency.getInstance(getLocale()).getCurrencyCode();
        }
    }
}
