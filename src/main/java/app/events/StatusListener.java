/*
 * Listens for task results and passes the stored callback to dispatcher.d only when the status
 * equals ls.d_2.SUCCESS.
 */
package app.events;

import d9.ShopOnboardingBand;

import java.util.Objects;

public class StatusListener implements ls.c_2 {

    public final bs.e_2 dispatcher;
    public final bs.f_2 callback;

    public StatusListener(
            bs.e_2 dispatcher,
            bs.f_2 callback) {
        this.dispatcher = Objects.requireNonNull(dispatcher);
        // Only dispatcher is required; callback may be null.
        this.callback = callback;
    }

    @Override
    public void m(ShopOnboardingBand info) {
        if (info.status.equals(ls.d_2.SUCCESS)) {
            dispatcher.d(callback);
        }
    }
}
