package app.checkout;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

/**
 * Cancelling a dialog closes the screen that shows it: the checkout feedback question (kind 0,
 * as its close button does) or the account deletion question (kind 1).
 */
public final class ActivityCancelListener implements DialogInterface.OnCancelListener {
    public final Activity activity;
    public final int kind;

    public ActivityCancelListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        switch (kind) {
            case 0:
                ((FragmentActivity) activity).supportFinishAfterTransition();
                return;
            default:
                activity.finish();
        }
    }
}
