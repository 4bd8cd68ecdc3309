/*
 * Bundles the context, the Twitter auth configuration and an enabled flag, which is a Boolean and
 * so may be null.
 */
package core;

import android.content.Context;

import com.twitter.sdk.android.core.TwitterAuthConfig;

import java.util.concurrent.ExecutorService;

import logging.Logger;

public class SessionConfig {
    public final Context context;
    public final TwitterAuthConfig authConfig;
    public final Boolean enabled;

    public SessionConfig(Context context, Logger logger, TwitterAuthConfig authConfig, ExecutorService executorService, Boolean enabled) {
        this.context = context;
        this.authConfig = authConfig;
        this.enabled = enabled;
    }
}
