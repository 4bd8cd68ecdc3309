/*
 * Wraps a Split SDK client for experiments and event tracking. saveSearchParams fills the shared
 * attributes map with user facts, builds the client config and user key, and calls initSdk, which
 * creates the client. getString prefers a local tweak from configStore and otherwise asks the
 * client for a treatment through trackTreatment, which also records it as an analytics property.
 * trackTreatment dereferences splitClient without a check, so it needs a successful initSdk first.
 * trackEvent just drops events until the client exists.
 */
package app.feed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.perf.metrics.Trace;
import com.soltator.CoreApplication;

import analytics.Analytics;
import app.injection.AnalyticsProvider;
import locator.ServiceLocator;
import app.explore.RatingCounts;
import io.split.android.client.SplitClient;
import io.split.android.client.SplitClientConfig;
import io.split.android.client.SplitFactory;
import io.split.android.client.SplitFactoryBuilder;
import io.split.android.client.api.Key;
import io.split.android.client.events.SplitEvent;
import io.split.android.client.events.SplitEventTask;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Split SDK experiment service.
 */

public class SplitExperimentService implements AppPreferences {

    public static final String ANDROID_PLATFORM = "android";

    private static final String API_KEY = "YOUR_SPLIT_API_KEY";

    public SplitClient splitClient;

    public static SplitExperimentService instance;

    /**
     * Shared attribute set. initSdk hands it to the client, and trackTreatment passes it on every
     * getTreatment call, so later updates take effect in evaluations.
     */
    public final Map<String, Object> attributes = new HashMap<>();
    public final ConfigStore configStore;
    public boolean anonymous;

    public SplitExperimentService(ConfigStore configStore) {
        this.configStore = configStore;
    }

    /**
     * Requires splitClient to be set. The treatment is also stored as the analytics property
     * "Experiment: " followed by the key.
     */
    public final String trackTreatment(String key) {
        String treatment = splitClient.getTreatment(key, attributes);
        ServiceLocator.get(CoreApplication.instance,
                AnalyticsProvider.class).getAnalytics()
                .setProperty("Experiment: " + key, treatment);

        return treatment;
    }

    @Override
    public synchronized void trackEvent(Analytics.AnalyticsEvent event, Serializable... keyValues) {

        Map<String, Object> attr = new HashMap<>();
        attr.put("platform", ANDROID_PLATFORM);
        if (keyValues != null) {
            // keyValues is read as alternating key/value pairs, and a trailing key without a value
            // is skipped. For example, ("source", "feed", "count", 3) adds source=feed and
            // count="3" next to platform=android.
            for (int i = 0; i < keyValues.length; i = i + 2) {

                if (i + 1 < keyValues.length) {
                    try {
                        String key = String.valueOf(keyValues[i]);
                        Object object = keyValues[i + 1];
                        String value = object != null ? object.toString() : null;
                        attr.put(key, value);
                    } catch (IllegalArgumentException ignored) {
                    }
                }
            }
        }
        if (splitClient != null) {
            // The order matters: " - " is collapsed first, so "Add To Cart - Done" becomes "add to
            // cart-done" and then "add_to_cart-done". Replacing spaces first would give
            // "add_to_cart_-_done".
            String eventName = event.eventName.toLowerCase().replace(" - ", "-").replace(" ", "_");
            splitClient.track(eventName, attr);
        }
    }

    @Override
    public void removeKey(String key) {
        if (TextUtils.isEmpty(key)) return;
        attributes.put("soltator_app_country", key);
    }

    @Override
    public void loadKey(String key) {
        if (TextUtils.isEmpty(key)) return;
        attributes.put("soltator_app_state", key);
    }

    @Override
    public synchronized void saveSearchParams(Context context, long user_id, String deviceId, boolean isAnonymous, RatingCounts ratingCounts, String countryCode,
                                              String stateCode, Long daysSinceLastOrder, int cellaredCount, Integer daysSinceLastScan,
                                              Float medianBottlePrice, int winePrefsCount, Long registrationDate, String versionName) {
        anonymous = isAnonymous;
        // The traffic type follows anonymity, matching the key chosen by createUserKey.
        String bucketingKey = isAnonymous ? "anonymous" : "user";

        // App specific Split SDK configuration
        final SplitClientConfig.Builder builder = SplitClientConfig.builder();
        builder.featuresRefreshRate(30);
        builder.segmentsRefreshRate(30);
        builder.streamingEnabled(true);
        builder.trafficType(bucketingKey);
        builder.eventFlushInterval(5 * 60);

        attributes.put("platform", ANDROID_PLATFORM);

        setRatingCounts(ratingCounts);
        if (!TextUtils.isEmpty(countryCode))
            attributes.put("soltator_app_country", countryCode);
        if (!TextUtils.isEmpty(stateCode))
            attributes.put("soltator_app_state", stateCode);
        if (daysSinceLastOrder != null)
            attributes.put("days_since_last_order", daysSinceLastOrder);
        // The cellared count and the wine-pref count are always stored, even when zero, and the
        // median price is stored even when null.
        attributes.put("number_of_cellared_wines", cellaredCount);

        if (daysSinceLastScan != null)
            attributes.put("days_since_last_scan", daysSinceLastScan);

        attributes.put("median_bottle_price", medianBottlePrice);
        attributes.put("number_of_wine_prefs", winePrefsCount);

        // Only a positive registration timestamp adds the registration attributes.
        if (registrationDate != null && registrationDate > 0) {
            attributes.put("registered_at", registrationDate);
            // This is the whole number of days elapsed since registrationDate, which is given in
            // epoch milliseconds. For example, 86,400,000 ms after registration gives 1.
            attributes.put("days_since_registration_date",
                    TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - registrationDate));
        }
        // Dots are removed, so "5.12.3" becomes "5123".
        attributes.put("android_app_version", versionName.replace(".", ""));

        final SplitClientConfig config = builder.build();
        // Any exception while building the key or the factory is logged and swallowed, and
        // splitClient then keeps its previous value.
        try {
            Key userKey = createUserKey(user_id, deviceId, anonymous);
            SplitFactory provider = SplitFactoryBuilder.build(API_KEY, userKey, config, context);
            initSdk(provider);
        } catch (Exception e) {
            Log.e("w3", "Exception", e);
        }
    }


    public final Key createUserKey(long user_id, String deviceId, boolean anonymous) {

        // Anonymous users are keyed by device as "android_" plus deviceId, and signed-in users by
        // their id in decimal, so 42 gives "42".
        if (anonymous) {
            return new Key("android_" + deviceId);
        } else {
            return new Key(Long.toString(user_id));
        }
    }

    @Override
    public String getString(String key) {
        String value = configStore.loadTweaks().get(key);
        // A stored tweak wins. Only when none exists is a treatment fetched, and only then is it
        // recorded in analytics.
        return value == null ? trackTreatment(key) : value;
    }

    public void setRatingCounts(RatingCounts ratingCounts) {

        if (ratingCounts != null) {
            attributes.put("number_of_ratings", ratingCounts.ratingsCount);
            attributes.put("number_of_reviews", ratingCounts.reviewsCount);
            attributes.put("number_of_wish_wines", ratingCounts.wishWinesCount);
            attributes.put("number_of_vintages", ratingCounts.vintagesCount);
            if (ratingCounts.ordersCount != null) {
                attributes.put("number_of_orders", ratingCounts.ordersCount);
            } else {
                // defaults to 0 only when no order count was set before
                if (!attributes.containsKey("number_of_orders")) {
                    attributes.put("number_of_orders", 0);
                }
            }
        }
    }

    public void initSdk(SplitFactory provider) {
        this.splitClient = provider.client();
        // The attributes are set before readiness, so evaluations use them from the start.
        splitClient.setAttributes(attributes);

        final Trace trace = Trace.create("split_sdk_ready");
        trace.start();
        final long initTime = System.currentTimeMillis();

        // Once the SDK is ready, the trace stops, which measures the time from initSdk to
        // readiness. For signed-in users the holdout treatment is then fetched, which records it
        // in analytics.
        splitClient.on(SplitEvent.SDK_READY, new SplitEventTask() {
            @Override
            public void onPostExecution(SplitClient splitClient) {

                long currentTimeMillis = System.currentTimeMillis();

                trace.stop();

                // Reads the anonymous field as it stands when the ready event fires.
                if (!anonymous)
                    trackTreatment("conversion_holdout_group");
            }
        });

    }

}
