/*
 * Stand-in for the Adjust attribution SDK, which no registry here serves. It keeps what the app
 * sends in memory and sends nothing anywhere; only the members the app calls are here.
 */
package adjust;

import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActivityHandler {
    public final AdjustConfig config;
    public final Map<String, String> sessionCallbackParameters = new LinkedHashMap<>();
    public final Map<String, String> sessionPartnerParameters = new LinkedHashMap<>();
    public final List<AdjustEvent> trackedEvents = new ArrayList<>();
    public final List<Uri> openedUrls = new ArrayList<>();
    public boolean enabled = true;
    public boolean resumed;

    public ActivityHandler(AdjustConfig config) {
        this.config = config;
    }

    /** Runs the actions queued before the handler existed. */
    public synchronized void init() {
        if (config.pendingActions != null) {
            for (AdjustPendingAction action : config.pendingActions.actions) {
                action.run(this);
            }
            config.pendingActions.actions.clear();
        }
    }

    public synchronized void addSessionCallbackParameter(String key, String value) {
        sessionCallbackParameters.put(key, value);
    }

    public synchronized void addSessionPartnerParameter(String key, String value) {
        sessionPartnerParameters.put(key, value);
    }

    public synchronized void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
    }

    public synchronized void readOpenUrl(Uri url, long clickTime) {
        openedUrls.add(url);
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }
}
