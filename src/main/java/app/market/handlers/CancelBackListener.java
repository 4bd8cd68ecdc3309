/*
 * Makes cancelling the dialog it is attached to behave like a back press, by calling onBackPressed
 * on the held activity.
 */
package app.market.handlers;

import android.content.DialogInterface;

public final class CancelBackListener implements DialogInterface.OnCancelListener {
    public final DeepLinkVintageActivity activity;

    public CancelBackListener(DeepLinkVintageActivity deepLinkVintageActivity) {
        this.activity = deepLinkVintageActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.activity.onBackPressed();
    }
}
