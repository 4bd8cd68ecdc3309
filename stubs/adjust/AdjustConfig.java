/*
 * Stand-in for the Adjust attribution SDK, which no registry here serves. It keeps what the app
 * sends in memory and sends nothing anywhere; only the members the app calls are here.
 */
package adjust;

import android.content.Context;

public class AdjustConfig {
    public final Context context;
    public final String appToken;
    public final String environment;
    public String sdkPrefix;
    public AdjustPendingActions pendingActions;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public boolean isValid() {
        return context != null && appToken != null && !appToken.isEmpty()
                && ("sandbox".equals(environment) || "production".equals(environment));
    }
}
