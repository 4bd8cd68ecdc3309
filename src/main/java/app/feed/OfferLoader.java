/*
 * Reads a list of ids for the user's saved country from a Firebase database path once, and hands
 * it to the callback. The callback gets null if the read is cancelled.
 */
package app.feed;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;
import com.soltator.CoreApplication;

import java.util.ArrayList;
import java.util.List;

public class OfferLoader {
	public static final int ZERO = 0;

	public static void loadOffers(final OnIdsLoaded callback) {
		String country = CoreApplication.instance.getPreferences().getString("pref_key_country", null);
		// With no country preference saved, nothing is requested and the callback is never called.
		if (country != null) {
			AppConfigManager.getInstance().getDatabaseReference("market_stats/" + country + "/offers_merchants").addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onCancelled(DatabaseError error) {
					callback.onIdsLoaded(null);
				}

				@Override
				public void onDataChange(DataSnapshot snapshot) {
					// Whatever fromRecordType returns for the snapshot goes straight to the
					// callback without any check.
					List<Long> wineIds = AppConfigManager.getInstance().fromRecordType(snapshot, new GenericTypeIndicator<ArrayList<Long>>(){});
					callback.onIdsLoaded(wineIds);
				}
			});
		}
	}

	public interface OnIdsLoaded {
		public void onIdsLoaded(List<Long> ids);
	}
}
