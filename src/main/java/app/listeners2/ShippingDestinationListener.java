/*
 * Callback for learning that a shipping destination was chosen, given the selecting activity.
 */
package app.listeners2;

import com.soltator.activities.SelectShippingDestinationActivity;

public interface ShippingDestinationListener {
    public void onShippingDestinationSelected(SelectShippingDestinationActivity paramSelectShippingDestinationActivity);
}
