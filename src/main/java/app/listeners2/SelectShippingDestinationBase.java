/*
 * Abstract activity base whose constructor registers a context listener; when the context arrives,
 * the generated component receives this activity cast to SelectShippingDestinationActivity.
 */
package app.listeners2;

import com.soltator.activities.SelectShippingDestinationActivity;

public abstract class SelectShippingDestinationBase extends SelectShippingDestinationActivity2 {
    public boolean injected11 = false;

    public SelectShippingDestinationBase() {
        addOnContextAvailableListener(new SelectShippingContextListener(this));
    }

    @Override
    public void injectIfNecessary() {
        // injected11 makes the component call happen at most once per instance.
        if (!injected11) {
            injected11 = true;
            ((ShippingDestinationListener) generatedComponent()).onShippingDestinationSelected((SelectShippingDestinationActivity) this);
        }
    }
}
