/*
 * After a Picasso image load succeeds, empties the address search query without submitting it; a
 * failed load changes nothing.
 */
package app.checkout.listeners;

import com.squareup.picasso.Callback;
import com.soltator.checkout.activities.AddressFinderActivity;

public class ClearTextCallback implements Callback {
    public final AddressFinderActivity activity;

    public ClearTextCallback(AddressFinderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.binding.addressSearch.setQuery(null, false);
    }

    @Override
    public void onError(Exception e) {
    }
}
