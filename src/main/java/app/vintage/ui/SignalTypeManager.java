/*
 * Tracks whether shop onboarding is complete, using the server's signal types, and notifies
 * registered listeners when that state changes. loadSignalTypes fetches the types when the feature
 * flag allows and marks onboarding complete once every required signal is active.
 * setOnboardingComplete changes the state directly. The state lives in one lazily created shared
 * instance, while the listener list is static and shared by all callers.
 */
package app.vintage.ui;

import com.soltator.jsonModels.SignalType;

import app.feed.AppConfigManager;
import app.feed.FeatureFlag;
import app.network2.SessionManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignalTypeManager {

	public static SignalTypeManager instance;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized SignalTypeManager getInstance() {
		if (instance == null) {
			instance = new SignalTypeManager();
		}
		return instance;
	}

	public List<SignalType> signalTypes;
	public boolean shopOnboarded;
	public boolean isReady;
	public boolean isFetching;
	public Map<String, SignalType.Name> signalNamesByKey = new HashMap<>();

	public static final List<SignalType.Name> wineSignals = new ArrayList<SignalType.Name>() {{
		add(SignalType.Name.UWP_WINE_TYPE);
		add(SignalType.Name.UWP_GRAPE_TYPE_NEG);
		add(SignalType.Name.UWP_REGIONAL_STYLE_NEG);
		add(SignalType.Name.UWP_WINE_NEG);
		add(SignalType.Name.UWP_WINE_PRICE);
		add(SignalType.Name.UWP_WINE_POS);
	}};

	/**
	 * UWP_GRAPE_TYPE_NEG and UWP_REGIONAL_STYLE_NEG belong to both this list and wineSignals.
	 */
	public static final List<SignalType.Name> regionSignals = new ArrayList<SignalType.Name>() {{
		add(SignalType.Name.UWP_GRAPE_TYPE_POS);
		add(SignalType.Name.UWP_GRAPE_TYPE_NEG);
		add(SignalType.Name.UWP_REGIONAL_STYLE_POS);
		add(SignalType.Name.UWP_REGIONAL_STYLE_NEG);
		add(SignalType.Name.UWP_WINE_REGION_POS);
		add(SignalType.Name.UWP_WINE_REGION_NEG);
	}};

	public static final List<SignalType.Name> requiredSignals = new ArrayList<SignalType.Name>() {{
		add(SignalType.Name.UWP_WINE_TYPES);
		add(SignalType.Name.UWP_WINE_PRICE);
	}};

	public static final List<SignalListener> listeners = new ArrayList<>();

	public void loadSignalTypes() {
		// Nothing is fetched unless the shop_onboarding flag is exactly 1.
		if (AppConfigManager.getInstance().getLong(FeatureFlag.shop_onboarding) == 1) {
			SessionManager.getInstance().getApi().getSignalTypes().enqueue(new Callback<List<SignalType>>() {
				@Override
				public void onResponse(Call<List<SignalType>> call, Response<List<SignalType>> response) {
					if (response.isSuccessful()) {
						// The field is overwritten even with a null body, and the method then
						// returns early.
						signalTypes = response.body();
						if (signalTypes == null || signalTypes.isEmpty()) {
							return;
						}

						// Counts active types whose name is required. With both UWP_WINE_TYPES and
						// UWP_WINE_PRICE active the count is 2, equal to the list size, so
						// onboarding completes. Listeners fire only on the first change to true.
						int activeRequired = 0;
						for (SignalType type : signalTypes) {
							if (requiredSignals.contains(type.name) && type.active) {
								activeRequired++;
							}
						}

						if (activeRequired == requiredSignals.size() && !shopOnboarded) {
							shopOnboarded = true;
							for (SignalListener listener : listeners) {
								listener.onOnboardingComplete();
							}
						}
					}
				}

				@Override
				public void onFailure(Call<List<SignalType>> call, Throwable t) {

				}
			});

		}
	};

	public boolean hasPositiveWineSignal(String key) {
		// True only when the key maps to UWP_WINE_POS; an unknown key gives false.
		return (signalNamesByKey != null && signalNamesByKey.containsKey(key) && SignalType.Name.UWP_WINE_POS.equals(signalNamesByKey.get(key)));
	}

	public void setOnboardingComplete(boolean complete) {
		// Listeners fire only on an actual change, in either direction, so setting false after
		// true also calls onOnboardingComplete.
		if (shopOnboarded != complete) {
			shopOnboarded = complete;
			for (SignalListener listener : listeners) {
				listener.onOnboardingComplete();
			}
		}
	}

	public interface SignalListener {
		void onOnboardingComplete();
	}
}
