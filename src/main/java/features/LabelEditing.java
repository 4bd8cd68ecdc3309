package features;

import settings.NetworkUtils;

/**
 * Whether a scanned label's wine or year can be edited now: editing needs the server, so it is
 * paused while the device is offline.
 */
public class LabelEditing {

    public static boolean isAvailable() {
        return NetworkUtils.isOnline();
    }
}
