package app.network2;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.soltator.CoreApplication;

import settings.NetworkUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import vt.c0;
import vt.v_2;

/**
 * Adds client and session query parameters and auth headers to each request, and switches to
 * cache-only reads while offline; forcedCacheUrls is written back to preferences under
 * "forced_cached" whenever it changes.
 */
public class CachingHeaderInterceptor implements Interceptor
{
    public final String appVersion;
    public final String apiVersion;
    public final SharedPreferences prefs;
    public final Set<String> forcedCacheUrls;


    public CachingHeaderInterceptor(String appVersion, String apiVersion, SharedPreferences prefs, Set<String> forcedCacheUrls) {
        this.appVersion = appVersion;
        this.apiVersion = apiVersion;
        this.prefs = prefs;
        this.forcedCacheUrls = forcedCacheUrls;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // Any failure while rebuilding leaves the original request unchanged, so it still
        // proceeds, just without the added parameters or headers.
        try {
            HttpUrl.Builder builder = request.url.newBuilder();
            String method = request.method;
            RequestBody body = request.body;
            Map tags;
            if (request.tags.isEmpty()) {
                tags = new LinkedHashMap<>();
            } else {
                tags = c0.Y0(request.tags);
            }
            Headers.Builder headersBuilder = request.headers.newBuilder();
            builder.d("app_version", appVersion);
            builder.d("api_version", apiVersion);
            builder.d("app_platform", "android");
            builder.d("app_phone", Build.BRAND + " " + Build.MODEL + " " + Build.DEVICE + " " + Build.VERSION.RELEASE);
            builder.d("os_version", Build.VERSION.RELEASE);

            // A country the caller already set, as "country" or a non-empty "country_code", wins;
            // otherwise the stored preference is used, defaulting to "us".
            if (request.url.queryParameter("country") == null && TextUtils.isEmpty(request.url.queryParameter("country_code"))) {
                String countryCode = CoreApplication.instance.getPreferences().getString("pref_key_country", "us");
                builder.d("country_code", countryCode);
            }

            long userId;
            // The stored id may be a long or a string; getLong throws when the value is a string,
            // so it is parsed instead. A non-numeric string makes parseLong throw, which abandons
            // the whole rewrite.
            try {
                userId = prefs.getLong("userId", 0);
            } catch (Exception e) {
                userId = Long.parseLong(prefs.getString("userId", "0"));
            }
            // Zero, the default for no stored id, and negative ids send no user_id.
            if (userId > 0) {
                builder.d("user_id", Long.toString(userId));
            }
            builder.d("uuid", CoreApplication.getUuid());
            if (TextUtils.isEmpty(request.url.queryParameter("language"))) {
                builder.d("language", SessionManager.getLanguage());
            } else {
                request.url.queryParameter("language");
            }

            //inject session headers before every request except for requests to s3.amazonaws.com
            try {
                // Session auth headers are skipped for s3.amazonaws.com hosts; any failure reading
                // them only drops the headers.
                if (!request.url.e.contains("s3.amazonaws.com")) {
                    for (Map.Entry<String, String> headers : SessionManager.authHeaders.entrySet()) {
                        headersBuilder.a(headers.getKey(), headers.getValue());
                    }
                }
            } catch (Exception ignored) {

            }

            String url = request.url.j;

            // While offline the request is limited to cached responses up to 2419200 seconds (28
            // days) stale, and its URL is remembered. On the first online request for that URL it
            // is forgotten and sent with max-age=0, so the stale copy is revalidated with the
            // server.
            if (NetworkUtils.isConnected()) {
                if (forcedCacheUrls.contains(url)) {
                    forcedCacheUrls.remove(url);
                    CoreApplication.instance.getPreferences().edit().putStringSet("forced_cached", forcedCacheUrls).apply();
                    headersBuilder.a("Cache-Control", "max-age=0, private, must-revalidate");
                }
            } else {
                headersBuilder.a("Cache-Control", "public, only-if-cached, max-stale=2419200");
                forcedCacheUrls.add(url);
                CoreApplication.instance.getPreferences().edit().putStringSet("forced_cached", forcedCacheUrls).apply();
            }

            HttpUrl newUrl = builder.build();
            Headers newHeaders = headersBuilder.build();
            Map immutableTags;
            // An empty tag map is replaced by the shared v_2.a, so an empty map is never
            // allocated.
            if (tags.isEmpty()) {
                immutableTags = v_2.a;
            } else {
                immutableTags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
            }
            request = new Request(newUrl, method, newHeaders, body, immutableTags);

        } catch (Exception e) {
            com.google.android.gms.internal.mlkit_vision_text_common.a_2.c("Exception: ", e, "a");
        }

        return chain.proceed(request);
    }
}
