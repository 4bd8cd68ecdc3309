/*
 * Dialog cancel listener that closes its host screen; kind 0 finishes an order-summary screen with
 * its exit transition, and any other kind runs a deep-link screen's back handling.
 */
package app.checkout.listeners;

import android.content.DialogInterface;

import app.market.handlers.DeepLinkVintageActivity;

import com.soltator.activities.BaseActivity;
import com.soltator.checkout.activities.OrderSummaryActivity;

public final class ActivityCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    /**
     * Cast in onCancel according to kind, so a kind that does not match this object's actual class
     * throws ClassCastException.
     */
    public final Object activity;

    public ActivityCancelListener(BaseActivity baseActivity, int kind) {
        this.kind = kind;
        this.activity = baseActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                ((OrderSummaryActivity) this.activity).supportFinishAfterTransition();
                return;
            default:
                ((DeepLinkVintageActivity) this.activity).onBackPressed();
                return;
        }
    }
}
