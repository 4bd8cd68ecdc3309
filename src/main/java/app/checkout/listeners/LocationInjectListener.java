/*
 * Runs when the picker activity's context becomes available. It marks the activity as injected and
 * hands it to its generated component, so dependencies are supplied before use.
 */
package app.checkout.listeners;

import android.content.Context;

import com.soltator.checkout.activities.LocationPickerActivity;
import androidx.activity.contextaware.OnContextAvailableListener;

public class LocationInjectListener implements OnContextAvailableListener {
    public final BaseLocationPickerActivity presenter;

    public LocationInjectListener(BaseLocationPickerActivity presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onContextAvailable(Context context) {
        BaseLocationPickerActivity presenter = this.presenter;
        // Inject dependencies only once, when the context first becomes available
        if (!presenter.injected) {
            // The flag is set before the component call, so a repeat of this callback finds it
            // already true.
            presenter.injected = true;
            ((LocationPickerCallback) presenter.generatedComponent())
                    .onLocationPicked((LocationPickerActivity) presenter);
        }
    }
}
