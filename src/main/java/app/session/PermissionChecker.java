package app.session;

import android.app.Activity;

import app.async.Promise;

/**
 * Permission check that completes later through a promise instead of returning at once.
 */
public interface PermissionChecker {

    /**
     * Check the permissions for the given activity.
     */
    Promise<Boolean> checkPermission(Activity activity);
}
