/*
 * Connects the androidx context-available event to the host, so the host's injectIfNecessary runs
 * as soon as a context exists.
 */
package app.listeners2;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public class ActivityContextListener2 implements OnContextAvailableListener {
    public final ReviewActivityBase host;

    public ActivityContextListener2(ReviewActivityBase host) {
        this.host = host;
    }

    @Override
    public void onContextAvailable(Context context) {
        host.injectIfNecessary();
    }
}
