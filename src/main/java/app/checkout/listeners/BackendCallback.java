/*
 * Handles a failed cart sync for the address finder screen: it ends the loading state and shows
 * the error in a snackbar.
 */
package app.checkout.listeners;

import android.location.Address;
import android.text.TextUtils;

import app.feed.CartManager;
import app.feed.MessageHelper;
import com.soltator.checkout.R;
import com.soltator.checkout.activities.AddressFinderActivity;
import com.soltator.restmanager.vivinomodels.CartBackend;

public class BackendCallback implements CartManager.CartSyncListener {
    public final AddressFinderActivity activity;
    public final CartBackend backend;
    public final Address address;

    public BackendCallback(AddressFinderActivity activity, CartBackend backend, Address address) {
        this.activity = activity;
        this.backend = backend;
        this.address = address;
    }

    @Override
    public void onError(String code, String reason) {
        activity.setLoading(false);
        // A null or empty code falls back to the localized generic error text; any other code is
        // shown as given.
        MessageHelper.showSnackbarText(
                activity,
                TextUtils.isEmpty(code) ? activity.getString(R.string.error) : code
        );
    }
}
