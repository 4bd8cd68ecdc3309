/*
 * One-method interface whose implementer receives an IxdaTixSubscriptionManagementActivity
 * instance.
 */
package app.market.handlers;

import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity;

public interface IxdaTixManagementCallback {
    void onIxdaTixSubscriptionManagementOpened(IxdaTixSubscriptionManagementActivity ixdaTixSubscriptionManagementActivity);
}
