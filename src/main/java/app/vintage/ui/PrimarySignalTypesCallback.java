/*
 * Retrofit callback that stores fetched signal types on its owning SignalTypeManager and marks the
 * manager ready once every name in wineSignals is present as an active signal type.
 */
package app.vintage.ui;

import com.soltator.jsonModels.SignalType;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrimarySignalTypesCallback implements Callback<List<SignalType>> {

    public final SignalTypeManager owner;

    public PrimarySignalTypesCallback(SignalTypeManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Call<List<SignalType>> call, Response<List<SignalType>> response) {
        // A failed call or unsuccessful response leaves the manager unchanged; a successful one
        // replaces signalTypes even with a null or empty body, and then isReady is not touched.
        if (response.isSuccessful()) {
            owner.signalTypes = response.body();

            if (owner.signalTypes != null && !owner.signalTypes.isEmpty()) {
                int activeCount = 0;
                for (SignalType signalType : owner.signalTypes) {
                    if (SignalTypeManager.wineSignals.contains(signalType.name) && signalType.active) {
                        activeCount++;
                    }
                }

                // All wine signals are active
                if (activeCount == SignalTypeManager.wineSignals.size()) {
                    // The count is compared with the size of wineSignals, so e.g. three wine names
                    // need three active matches; this callback only ever sets isReady to true.
                    owner.isReady = true;
                }
            }
        }
    }

    @Override
    public void onFailure(Call<List<SignalType>> call, Throwable t) {
    }
}
