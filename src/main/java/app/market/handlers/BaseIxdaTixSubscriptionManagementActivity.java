/*
 * Runs one-time component injection for the subscription management screen. The constructor
 * registers a listener that calls injectIfNecessary() once a context exists, and the injected15
 * flag turns repeat calls into no-ops.
 */
package app.market.handlers;

import com.soltator.elbevik.activities.IxdaTixManagementActivity;
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity;

public abstract class BaseIxdaTixSubscriptionManagementActivity extends IxdaTixManagementActivity
{
    public boolean injected15 = false;

    public BaseIxdaTixSubscriptionManagementActivity()
    {
        addOnContextAvailableListener(new SubscriptionContextListener(this));
    }

    @Override
    public void injectIfNecessary()
    {
        if (!injected15)
        {
            // The flag is set before the call, so a second trigger cannot inject again. The cast
            // requires the concrete subclass to be IxdaTixSubscriptionManagementActivity.
            injected15 = true;
            ((IxdaTixManagementCallback) generatedComponent()).onIxdaTixSubscriptionManagementOpened((IxdaTixSubscriptionManagementActivity) this);
        }
    }
}
