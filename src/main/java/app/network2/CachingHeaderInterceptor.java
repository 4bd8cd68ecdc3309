/*
 * Rewrites every outgoing request by appending client, device, country, user, device-uuid and
 * language query parameters and by adding the session auth headers, except for hosts containing
 * s3.amazonaws.com. It also sets Cache-Control from the connectivity state. While offline, a
 * request is told to use only the cache, and its URL is recorded in forcedCacheUrls and persisted
 * under "forced_cached". The next online request to that URL removes the entry and forces
 * revalidation. Any exception during the rewrite is logged and the request proceeds exactly as it
 * arrived.
 */
package app.network2;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.soltator.CoreApplication;

import settings.NetworkUtils;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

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

        try {
            HttpUrl.Builder builder = request.url().newBuilder();
            Headers.Builder headersBuilder = request.headers().newBuilder();
            builder.addQueryParameter("app_version", appVersion);
            builder.addQueryParameter("api_version", apiVersion);
            builder.addQueryParameter("app_platform", "android");
            builder.addQueryParameter("app_phone", Build.BRAND + " " + Build.MODEL + " " + Build.DEVICE + " " + Build.VERSION.RELEASE);
            builder.addQueryParameter("os_version", Build.VERSION.RELEASE);

            // country_code is added only when the caller sent no "country" parameter and no
            // non-empty "country_code"; the fallback is the stored preference or "us". Example:
            // ?country=de gets nothing added, while ?country_code= (empty) gets a second
            // country_code appended, because addQueryParameter never replaces.
            if (request.url().queryParameter("country") == null && TextUtils.isEmpty(request.url().queryParameter("country_code"))) {
                String countryCode = CoreApplication.instance.getPreferences().getString("pref_key_country", "us");
                builder.addQueryParameter("country_code", countryCode);
            }

            long userId;
            // The id may have been stored as a long or as a string; getLong throws for a string
            // value, so the string is parsed instead. A non-numeric string throws again, the outer
            // catch takes over and none of the rewrite is applied.
            try {
                userId = prefs.getLong("userId", 0);
            } catch (Exception e) {
                userId = Long.parseLong(prefs.getString("userId", "0"));
            }
            // A value of 0, which is also the default when nothing is stored, or a negative value
            // means no user, so user_id is left out.
            if (userId > 0) {
                builder.addQueryParameter("user_id", Long.toString(userId));
            }
            builder.addQueryParameter("uuid", CoreApplication.getOrCreateDeviceUuid());
            if (TextUtils.isEmpty(request.url().queryParameter("language"))) {
                builder.addQueryParameter("language", SessionManager.getLanguage());
            } else {
                request.url().queryParameter("language");
            }

            //inject session headers before every request except for requests to s3.amazonaws.com
            try {
                // The host is matched by substring, so any host containing that text is skipped;
                // an exception while copying headers is swallowed so the query parameters still
                // apply.
                if (!request.url().host().contains("s3.amazonaws.com")) {
                    for (Map.Entry<String, String> headers : SessionManager.authHeaders.entrySet()) {
                        headersBuilder.add(headers.getKey(), headers.getValue());
                    }
                }
            } catch (Exception ignored) {

            }

            // The cache key is the URL as the caller built it, before the parameters above are
            // added, so the offline and online lookups match only if callers build identical URLs.
            String url = request.url().toString();

            if (NetworkUtils.isConnected()) {
                // A URL that was served from cache while offline is refetched once the device is
                // online again, and it is removed so later requests use normal caching.
                if (forcedCacheUrls.contains(url)) {
                    forcedCacheUrls.remove(url);
                    CoreApplication.instance.getPreferences().edit().putStringSet("forced_cached", forcedCacheUrls).apply();
                    headersBuilder.add("Cache-Control", "max-age=0, private, must-revalidate");
                }
            } else {
                // With only-if-cached, OkHttp answers from its cache and does not touch the
                // network; if no cached response is allowed, it returns a 504 instead.
                headersBuilder.add("Cache-Control", "public, only-if-cached, max-stale=2419200");
                forcedCacheUrls.add(url);
                CoreApplication.instance.getPreferences().edit().putStringSet("forced_cached", forcedCacheUrls).apply();
            }

            // The URL and headers are built only at the end, so an exception anywhere above leaves
            // the request untouched.
            HttpUrl newUrl = builder.build();
            Headers newHeaders = headersBuilder.build();
            // The rebuilt request keeps the method, body and tags of the original.
            request = request.newBuilder().url(newUrl).headers(newHeaders).build();

        } catch (Exception e) {
            android.util.Log.e("CachingHeaderInterceptor", "Exception: " + e);
        }

        return chain.proceed(request);
    }
}
