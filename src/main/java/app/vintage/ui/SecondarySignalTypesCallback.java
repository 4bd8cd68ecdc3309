/*
 * Retrofit callback that stores fetched signal types on its owning SignalTypeManager and sets its
 * isFetching flag once every name in regionSignals is present as an active signal type.
 */
package app.vintage.ui;

import com.soltator.jsonModels.SignalType;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SecondarySignalTypesCallback implements Callback<List<SignalType>> {

    public final SignalTypeManager owner;

    public SecondarySignalTypesCallback(SignalTypeManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Call<List<SignalType>> call, Response<List<SignalType>> response) {
        // A failed call or unsuccessful response leaves the manager unchanged; a successful one
        // replaces signalTypes even with a null or empty body, and then isFetching is not touched.
        if (response.isSuccessful()) {
            owner.signalTypes = response.body();

            if (owner.signalTypes != null && !owner.signalTypes.isEmpty()) {
                int activeCount = 0;
                for (SignalType signalType : owner.signalTypes) {
                    if (SignalTypeManager.regionSignals.contains(signalType.name) && signalType.active) {
                        activeCount++;
                    }
                }

                // All region signals are active
                if (activeCount == SignalTypeManager.regionSignals.size()) {
                    // The count is compared with the size of regionSignals, so e.g. two region
                    // names need two active matches; this callback only ever sets isFetching to
                    // true.
                    owner.isFetching = true;
                }
            }
        }
    }

    @Override
    public void onFailure(Call<List<SignalType>> call, Throwable t) {
    }
}
