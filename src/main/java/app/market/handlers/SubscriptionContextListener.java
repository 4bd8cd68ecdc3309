package app.market.handlers;

import android.content.Context;

/**
 * Relays the context-available callback to the activity's inject(), which runs at most once.
 */
public class SubscriptionContextListener implements d.b_2
{
    public final BaseIxdaTixSubscriptionManagementActivity activity;

    public SubscriptionContextListener(BaseIxdaTixSubscriptionManagementActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void a(Context context)
    {
        activity.inject();
    }
}
