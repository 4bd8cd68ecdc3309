/*
 * Dismiss listener bound to one ImportPictureActivity; however the dialog ends up dismissed, the
 * activity reports a cancelled result and closes.
 */
package app.camera.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.soltator.camera.ImportPictureActivity;

/**
 * Cancels and closes the import activity when the dialog is dismissed.
 */
public final class ImportDismissListener implements DialogInterface.OnDismissListener
{
    public final ImportPictureActivity activity;
    public ImportDismissListener(final ImportPictureActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        // The result is set before finish so the caller receives RESULT_CANCELED.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
