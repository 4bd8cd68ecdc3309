/*
 * Firebase listener for a list of merchandising configs that starts a campaign fetch for each
 * eligible entry. A config whose campaignId is a key in campaignsById is replaced by the mapped
 * config and fetched from v7 with the session locale. Any other config is fetched through
 * fetchForLocale only when its page is "for_you". All results reach the caller through the stored
 * CampaignCallback.
 */
package app.vintage.ui;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import android.util.Log;

import com.soltator.restmanager.jsonModels.MerchandizingConfig;

import app.feed.AppConfigManager;
import app.network2.SessionManager;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MarketEditorialsCallback implements ValueEventListener {
    public final MerchandisingManager manager;
    public final DatabaseReference reference;
    public final Map campaignsById;
    public final MerchandisingManager.CampaignCallback callback;

    public MarketEditorialsCallback(MerchandisingManager manager, DatabaseReference reference, Map campaignsById, MerchandisingManager.CampaignCallback callback) {
        super();
        this.manager = manager;
        this.reference = reference;
        this.campaignsById = campaignsById;
        this.callback = callback;
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        try {
            List<MerchandizingConfig> configs = snapshot.getValue(MerchandisingManager.campaignConfigsType);
            if (configs != null) {
                Log.w(MerchandisingManager.TAG, "marketEditorials: " + configs.size());
                for (MerchandizingConfig config : configs) {
                    // Eligibility and the fetch use the config stored in the map for this id, not
                    // the one from the snapshot.
                    if (this.campaignsById.containsKey(config.campaignId)) {
                        MerchandizingConfig candidate = (MerchandizingConfig) this.campaignsById.get(config.campaignId);
                        if (this.manager.isEligible(candidate)) {
                            // fetchV7CampaignStrict is itself synchronized on the manager, so
                            // taking the same lock here is re-entrant and only wraps the locale
                            // lookup as well.
                            synchronized (this.manager) {
                                Locale locale = SessionManager.getLocale();
                                this.manager.fetchV7CampaignStrict(locale.getCountry(), locale.getLanguage(), candidate, false, this.callback);
                            }
                        }
                    } else if ("for_you".equals(config.location.page)) {
                        if (this.manager.isEligible(config)) {
                            this.manager.fetchForLocale(config, this.callback);
                        }
                    }
                }
            } else {
                // A missing node only logs the reference, and no callback is made.
                Log.w(MerchandisingManager.TAG, "No configs found on: " + reference);
            }
        } catch (Exception e) {
            Log.e(MerchandisingManager.TAG, "Exception", e);
        }
    }
}
