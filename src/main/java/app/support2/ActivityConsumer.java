/*
 * Receives a promise's value and hands it the stored Activity, either to launch a case session or
 * to check a permission, depending on the kind fixed at construction.
 */
package app.support2;

import android.app.Activity;

import app.async.Promise;
import caseform.CaseSession;
import app.session.PermissionChecker;

/**
 * Kind 0 treats the value as a CaseSession; any other kind treats it as a PermissionChecker.
 */
public final class ActivityConsumer implements Promise.ValueListener {
    public final int kind;
    public final Activity activity;

    @Override
    public final void onValue(Promise resource, Object callback) {
        // A value whose type does not match the kind throws ClassCastException here.
        switch (kind) {
            case 0:
                ((CaseSession) callback).launch(this.activity);
                return;
            default:
                ((PermissionChecker) callback).checkPermission(this.activity);
                return;
        }
    }

    public ActivityConsumer(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
