/*
 * Firebase listener that reads its snapshot once as a list of merchandising configs and hands the
 * list to the stored ConfigsListener.
 */
package app.vintage.ui;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import android.util.Log;

import app.feed.AppConfigManager;

public class ConfigsForwarder implements ValueEventListener {
    public final MerchandisingManager.ConfigsListener callback;

    public ConfigsForwarder(MerchandisingManager manager, MerchandisingManager.ConfigsListener callback) {
        this.callback = callback;
    }

    /**
     * When the read is cancelled, the callback is never invoked.
     */
    @Override
    public void onCancelled(DatabaseError databaseError) {
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // Deserialization errors and exceptions thrown by the callback are logged and not
        // propagated. A node without data passes null to the callback.
        try {
            this.callback.onConfigsLoaded(snapshot.getValue(MerchandisingManager.campaignConfigsType));
        } catch (Exception e) {
            Log.e(MerchandisingManager.TAG, "Exception", e);
        }
    }
}
