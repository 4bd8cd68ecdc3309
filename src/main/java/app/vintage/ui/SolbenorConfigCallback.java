/*
 * Firebase listener that reads one snapshot as a config list and, for each entry on the "solbenor"
 * page that passes isEligible, calls fetchForLocale with the stored callback. That means a v6
 * lookup for the session locale with no default-language fallback. A null list is ignored without
 * logging, and cancellation is ignored.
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

import java.util.List;

/**
 * Fetches the campaign of every eligible config placed on the "solbenor" page.
 */
public class SolbenorConfigCallback implements ValueEventListener {
    public final MerchandisingManager manager;
    public final MerchandisingManager.CampaignCallback callback;

    public SolbenorConfigCallback(MerchandisingManager manager, MerchandisingManager.CampaignCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        try {
            List<MerchandizingConfig> configs = snapshot.getValue(MerchandisingManager.campaignConfigsType);
            // The size() result is not used, so a null list simply skips the loop.
            if (configs != null) {
                configs.size();
                for (MerchandizingConfig config : configs) {
                    // A config with a null location throws here, and the catch below logs it and
                    // skips every later config in the list.
                    if ("solbenor".equals(config.location.page)) {
                        if (this.manager.isEligible(config)) {
                            this.manager.fetchForLocale(config, this.callback);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(MerchandisingManager.TAG, "Exception", e);
        }

    }
}
