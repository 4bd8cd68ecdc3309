/*
 * Loads merchandising campaigns from Firebase Realtime Database and hands them to callbacks.
 * Listener classes read config lists, filter them with isEligible and call one of the fetch
 * methods. A fetch reads campaigns/<campaignId> as a map keyed "country-language", findCampaign
 * picks the entry for the session locale, and launchCampaign runs a BackgroundTask for it.
 * Split-test percentiles are shared through SharedPreferences, so they persist across sessions.
 */
package app.vintage.ui;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.soltator.CoreApplication;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.restmanager.jsonModels.MerchandizingConfig;

import app.background.BackgroundTask;
import locator.ServiceLocator;
import app.feed.AppConfigManager;
import app.injection.AnalyticsProvider;
import app.tracking.AnalyticsTracker;
import app.network2.SessionManager;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

public class MerchandisingManager {
    /**
     * Anonymous subclasses keep the generic list and map types at runtime so that
     * DataSnapshot.getValue can deserialize into them.
     */
    public static final GenericTypeIndicator<List<MerchandizingConfig>> campaignConfigsType = new GenericTypeIndicator<List<MerchandizingConfig>>() {};
    public static final GenericTypeIndicator<Map<String, MerchandizingCampaign>> campaignsMapType = new GenericTypeIndicator<Map<String, MerchandizingCampaign>>() {};
    public static final String TAG = MerchandisingManager.class.getSimpleName();
    public static MerchandisingManager instance = null;


    public final Handler mainHandler;
    public final AnalyticsTracker analyticsTracker;

    public MerchandisingManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        analyticsTracker = ServiceLocator.get(CoreApplication.instance, AnalyticsProvider.class).getAnalytics();
    }

    /**
     * The instance is created lazily on the first call and reused afterwards.
     */
    public static MerchandisingManager getInstance() {
        if (instance == null) {
            instance = new MerchandisingManager();
        }
        return instance;
    }

    /**
     * Loads the market editorial configs (path guessed: the tree names no configs path) and hands
     * each eligible campaign to callback; no campaign map, so only "for_you" configs are fetched.
     */
    public void loadMarketEditorial(CampaignCallback callback) {
        DatabaseReference reference = AppConfigManager.getInstance().getDatabaseReference("merchandizing/v7/configs");
        // A single-value listener reads the node once and does not stay subscribed to later
        // changes.
        reference.addListenerForSingleValueEvent(new MarketEditorialsCallback(this, reference, new java.util.HashMap(), callback));
    }

    public interface ConfigsListener {
        void onConfigsLoaded(List<MerchandizingConfig> configs);
    }

    public interface CampaignCallback {
        void onCampaignReady(MerchandizingCampaign campaign);
    }

    /**
     * A null config counts as eligible. The checks run in order (validity window, US state, split
     * test, remote tweak), and the first one that fails returns false.
     */
    public boolean isEligible(MerchandizingConfig config) {
        if (config == null) {
            return true;
        } else {
            Date now;
            if (config.validity != null) {
                now = new Date();
                Date from = config.validity.getValidFrom();
                Date to = config.validity.getValidUntil();
                // && binds tighter than ||, so either the start bound or the end bound alone can
                // reject the config, and a null bound is never checked.
                if (from != null && now.before(from) || to != null && now.after(to)) {
                    return false;
                }
            }

            // The state restriction applies only when the session country is "us" and the list is
            // non-empty. Other countries pass whatever states are listed.
            if (config.states != null && !config.states.isEmpty() && "us".equals(SessionManager.getCountry4()) && !config.states.contains(SessionManager.getStateCode())) {
                return false;
            } else {
                if (config.splitTest != null && config.splitTest.key != null) {
                    String key = "percentile-" + config.splitTest.key;
                    int percentile = CoreApplication.instance.getPreferences().getInt(key, -1);
                    // -1 means no percentile has been drawn yet, and nextInt(100) gives 0 to 99,
                    // so the two never collide. The value is stored per split-test key, so the
                    // user stays in the same bucket, and it is also reported to analytics.
                    if (percentile == -1) {
                        percentile = (new Random()).nextInt(100);
                        CoreApplication.instance.getPreferences().edit().putInt(key, percentile).apply();
                        this.analyticsTracker.setProperty(key, String.valueOf(percentile));
                    }

                    // The range is half-open, min inclusive and max exclusive. With min 0 and max
                    // 50, percentile 49 passes and 50 fails.
                    if (percentile < config.splitTest.min || percentile >= config.splitTest.max) {
                        return false;
                    }
                }

                // The check is skipped when the key or valid_value is null, and otherwise the
                // string form of valid_value must equal the stored string exactly.
                if (config.firebaseTweak != null && config.firebaseTweak.key != null && config.firebaseTweak.valid_value != null && !config.firebaseTweak.valid_value.toString().equals(AppConfigManager.getInstance().getStoredString(config.firebaseTweak.key))) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * Always uses v6 with fallback false, so only an exact country-language key matches.
     */
    public synchronized void fetchForLocale(MerchandizingConfig config, CampaignCallback callback) {
        Locale locale = SessionManager.getLocale();
        this.fetchV6Campaign(locale.getCountry(), locale.getLanguage(), config, false, callback);
    }

    /**
     * The lock covers only registering the listener, since the response arrives later outside it.
     * A null campaign map produces no log and no callback, and exceptions in the handler are
     * discarded.
     */
    public synchronized void fetchV6Campaign(final String country, final String language, final MerchandizingConfig config, final boolean fallback, final CampaignCallback callback) {
        AppConfigManager.getInstance().getDatabaseReference("merchandizing/v6/campaigns/" + config.campaignId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w(MerchandisingManager.TAG, "onCancelled");
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    Map<String, MerchandizingCampaign> campaigns = dataSnapshot.getValue(campaignsMapType);
                    // The chosen campaign gets the config attached before launch, and it reaches
                    // the callback only through launchCampaign.
                    if (campaigns != null) {
                        campaigns.size();
                        MerchandizingCampaign candidate = MerchandisingManager.findCampaign(campaigns, fallback, language, country);
                        if (candidate != null) {
                            candidate.config = config;
                            MerchandisingManager.launchCampaign(MerchandisingManager.this, candidate, callback);
                        } else {
                            Log.w(TAG, "No valid campaign found - is firebase misconfigured ?");
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Same lookup as fetchV6Campaign against the v7 path, with no retry anywhere else when nothing
     * matches.
     */
    public synchronized void fetchV7CampaignStrict(final String country, final String language, final MerchandizingConfig config, final boolean fallback, final CampaignCallback callback) {
        AppConfigManager.getInstance().getDatabaseReference("merchandizing/v7/campaigns/" + config.campaignId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w(MerchandisingManager.TAG, "onCancelled");
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    Map<String, MerchandizingCampaign> campaigns = dataSnapshot.getValue(campaignsMapType);
                    if (campaigns != null) {
                        campaigns.size();
                        MerchandizingCampaign candidate = MerchandisingManager.findCampaign(campaigns, fallback, language, country);
                        if (candidate != null) {
                            candidate.config = config;
                            MerchandisingManager.launchCampaign(MerchandisingManager.this, candidate, callback);
                        } else {
                            Log.w(TAG, "No valid campaign found - is firebase misconfigured ?");
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * When the v7 node is missing or holds no matching locale, the same lookup is repeated against
     * v6 with identical arguments.
     */
    public synchronized void fetchV7CampaignWithFallback(final String country, final String language, final MerchandizingConfig config, final boolean fallback, final CampaignCallback callback) {
        AppConfigManager.getInstance().getDatabaseReference("merchandizing/v7/campaigns/" + config.campaignId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w(MerchandisingManager.TAG, "onCancelled");
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    Map<String, MerchandizingCampaign> campaigns = dataSnapshot.getValue(campaignsMapType);
                    if (campaigns != null) {
                        campaigns.size();
                        MerchandizingCampaign candidate = MerchandisingManager.findCampaign(campaigns, fallback, language, country);
                        if (candidate != null) {
                            candidate.config = config;
                            MerchandisingManager.launchCampaign(MerchandisingManager.this, candidate, callback);
                        } else {
                            Log.w(TAG, "No valid campaign found in V7");
                            MerchandisingManager.this.fetchV6Campaign(country, language, config, fallback, callback);
                        }
                    } else {
                        Log.w(TAG, "Campaign not found in V7");
                        MerchandisingManager.this.fetchV6Campaign(country, language, config, fallback, callback);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Keys are split on "-", so "us-en" gives country "us" and language "en". equalsIgnoreCase
     * lets a Locale country like "US" match. An exact match wins and stops the loop. With fallback
     * true, the first "<country>-default" entry is kept until an exact match replaces it. For
     * example, with country "US", language "de" and keys "us-default" and "us-en", the result is
     * "us-default".
     */
    public static MerchandizingCampaign findCampaign(Map<String, MerchandizingCampaign> campaigns, boolean fallback, String language, String country) {
        MerchandizingCampaign candidate = null;

        for (Map.Entry<String, MerchandizingCampaign> campaignEntry : campaigns.entrySet()) {
            String[] locale = campaignEntry.getKey().split("-");
            String key = campaignEntry.getKey();
            // candidate == null keeps the first default seen in map iteration order, and continue
            // skips the exact-match test for that entry.
            if (fallback && country.equalsIgnoreCase(locale[0]) && "default".equalsIgnoreCase(locale[1]) && candidate == null) {
                candidate = campaignEntry.getValue();
                continue;
            }
            // A key with no "-" whose only part equals the country throws
            // ArrayIndexOutOfBoundsException at locale[1].
            if (country.equalsIgnoreCase(locale[0]) && language.equalsIgnoreCase(locale[1])) {
                candidate = campaignEntry.getValue();
                break;
            }

        }
        return candidate;
    }

    /**
     * Campaigns with a null type are dropped without a callback, and each launch runs on a newly
     * created single-thread executor.
     */
    public static void launchCampaign(MerchandisingManager manager, MerchandizingCampaign campaign, CampaignCallback callback) {
        if (campaign.getType() != null) {
            Executors.newSingleThreadExecutor().execute(new BackgroundTask(manager, campaign, callback, 4));

        }
    }

}
