/*
 * Resolves market settings for the session's country and refreshes them from the network.
 * loadMarketSettings returns the stored database row for that country when there is one, and
 * otherwise builds a default whose two flags come from the hard-coded country lists below.
 * refreshMarketSettings fetches the settings over the API in the background, stores the response,
 * and calls every registered listener when has_vc or has_deals changes. The static listener list
 * and the pending call are shared by all callers, and each refresh cancels the call started by the
 * one before it.
 */
package app.vintage.ui;

import android.text.TextUtils;
import android.util.Log;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.MarketSettings;

import app.network2.SessionManager;
import soltator.database.DatabaseHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CacheReset {
    public static final List<TabsChangedListener> listeners = new ArrayList<>();
    /**
     * Every code in this list is also in hasVcCountries, which adds only "br" and "se", so a
     * default built from these lists never has deals without VC.
     */
    public static final List<String> hasDealsCountries = Arrays.asList("us", "dk", "gb", "de", "nl", "ch", "fr", "es", "it", "ie", "hk", "we", "mc", "sg", "au");
    public static final List<String> hasVcCountries = Arrays.asList("us", "dk", "gb", "de", "nl", "ch", "fr", "es", "it", "ie", "hk", "we", "mc", "sg", "au", "br", "se");
    /**
     * Each refresh cancels the call held here before replacing it, so only the most recent request
     * can store its response.
     */
    public static Call<MarketSettings> pendingCall;

    public static MarketSettings loadMarketSettings() {
        MarketSettings settings;
        final String countryCode = SessionManager.getCountry4();
        // With an empty or null code the database is skipped and the default gets that code, which
        // matches neither list, so both flags come out false.
        if (!TextUtils.isEmpty(countryCode)) {
            settings = DatabaseHelper.getDaoSession().getMarketSettingsDao().load(countryCode);
            if (settings != null) {
                return settings;
            }
        }

        settings = new MarketSettings();
        settings.setCountry_code(countryCode);
        // Example: "br" with no stored row gives has_vc true and has_deals false, while "jp" gives
        // both false.
        boolean dealsOn = hasDealsCountries.contains(countryCode);
        boolean vcOn = hasVcCountries.contains(countryCode);
        settings.setHas_deals(dealsOn);
        settings.setHas_vc(vcOn);
        return settings;
    }

    public static void refreshMarketSettings() {
        try {
            if (pendingCall != null) {
                pendingCall.cancel();
            }
            String countryCode = SessionManager.getCountry4();
            if (!TextUtils.isEmpty(countryCode)) {
                pendingCall = SessionManager.getInstance().getApi().getMarketSettings(countryCode);

                pendingCall.enqueue(new Callback<MarketSettings>() {
                    @Override
                    public void onResponse(Call<MarketSettings> call, Response<MarketSettings> response) {
                        if (response.isSuccessful()) {
                            // This must be read before the insert below, because afterwards it
                            // would return the new row and no change could be detected. It may be
                            // a list-based default when nothing was stored yet.
                            MarketSettings old = CacheReset.loadMarketSettings();
                            MarketSettings newSettings = response.body();

                            try {
                                DatabaseHelper.getDaoSession().getMarketSettingsDao().insertOrReplace(newSettings);
                            } catch (Exception e) {
                                Log.w("h", "Exception", e);
                            }

                            // Listeners run only when one of the two flags differs, and they still
                            // run if the insert above threw.
                            if (old.getHas_vc() != newSettings.getHas_vc() || old.getHas_deals() != newSettings.getHas_deals()) {
                                for (TabsChangedListener listener : CacheReset.listeners) {
                                    listener.onMarketSettingsChanged();
                                }
                            }
                        }
                    }

                    // Failures, including calls cancelled by a later refresh, are ignored and
                    // leave the stored settings unchanged.
                    @Override
                    public void onFailure(Call<MarketSettings> call, Throwable t) {
                    }
                });
            }
        } catch (Exception e) {
            e.toString();
            // Any exception while building or enqueuing the call is reported to the application's
            // exception logger and not passed to the caller.
            CoreApplication.instance.logException(e);
        }

    }

    /**
     * Settings are loaded twice, once per flag. Defaults can never make this true, because the
     * deals list is a subset of the VC list, so only a stored row with has_vc false and has_deals
     * true does.
     */
    public static boolean isDealsOnly() {
        return !loadMarketSettings().getHas_vc() && loadMarketSettings().getHas_deals();
    }

    public interface TabsChangedListener {
        void onMarketSettingsChanged();
    }
}
