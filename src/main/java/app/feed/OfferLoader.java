package app.feed;

import com.soltator.CoreApplication;

import java.util.ArrayList;
import java.util.List;

public class OfferLoader {
	public static final int ZERO = 0;

	/**
	 * Without a saved country the callback is never called.
	 */
	public static void loadOffers(final OnIdsLoaded callback) {
		String country = CoreApplication.instance.getPreferences().getString("pref_key_country", null);
		if (country != null) {
			ExperimentManager.getInstance().getDatabaseReference("market_stats/" + country + "/offers_merchants").a(new oa.n_2() {
				@Override
				public void a(oa.a_2 error) {
					// A failed read reports null instead of an empty list, so callers must handle
					// null.
					callback.onIdsLoaded(null);
				}

				@Override
				public void b(u4.a_2 snapshot) {
					List<Long> wineIds = ExperimentManager.getInstance().fromRecordType(snapshot, new oa.g_2<ArrayList<Long>>(){});
					callback.onIdsLoaded(wineIds);
				}
			});
		}
	}

	public interface OnIdsLoaded {
		public void onIdsLoaded(List<Long> ids);
	}
}
