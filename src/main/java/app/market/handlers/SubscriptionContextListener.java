/*
 * Forwards the context-available event to the subscription management activity's
 * injectIfNecessary(). The base activity registers it from its constructor so injection runs once
 * a context exists.
 */
package app.market.handlers;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public class SubscriptionContextListener implements OnContextAvailableListener
{
    public final BaseIxdaTixSubscriptionManagementActivity activity;

    public SubscriptionContextListener(BaseIxdaTixSubscriptionManagementActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context)
    {
        activity.injectIfNecessary();
    }
}
