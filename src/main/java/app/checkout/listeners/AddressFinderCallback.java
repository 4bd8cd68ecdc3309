/*
 * When the location settings check is cancelled, clears the address finder screen's loading state
 * so the spinner does not stay on screen.
 */
package app.checkout.listeners;

import app.checkout2.LocationSettingsChecker;
import com.soltator.checkout.activities.AddressFinderActivity;

public class AddressFinderCallback implements LocationSettingsChecker.LocationHost {
    public final AddressFinderActivity activity;

    public AddressFinderCallback(AddressFinderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        this.activity.setLoading(false);
    }
}
