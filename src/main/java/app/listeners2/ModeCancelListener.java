/*
 * Cancel handler for dialogs in three activities, where the mode names the expected activity. Mode
 * 0 calls onBackPressed on the retake camera activity, mode 1 finishes the delete-account
 * activity, and any other value finishes the restore-data activity.
 */
package app.listeners2;

import android.content.DialogInterface;

import com.soltator.activities.BaseActivity;
import com.soltator.activities.CaptureCameraActivityForRetake;
import com.soltator.settings.DeleteAccountActivity;
import com.soltator.settings.RestoreDataActivity;

public final class ModeCancelListener implements DialogInterface.OnCancelListener {
    public final int mode;
    /**
     * Stored as Object and cast according to the mode when the dialog is cancelled. A mode that
     * does not match the activity passed in throws ClassCastException at that point.
     */
    public final Object activity;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (ModeCancelListener.this.mode) {
            case 0: {
                final CaptureCameraActivityForRetake captureCameraActivityForRetake = (CaptureCameraActivityForRetake) ModeCancelListener.this.activity;
                captureCameraActivityForRetake.onBackPressed();
                break;
            }
            case 1: {
                final DeleteAccountActivity deleteAccountActivity = (DeleteAccountActivity) ModeCancelListener.this.activity;
                deleteAccountActivity.finish();
                break;
            }
            default: {
                final RestoreDataActivity restoreDataActivity = (RestoreDataActivity) ModeCancelListener.this.activity;
                restoreDataActivity.finish();
                break;
            }
        }
    }

    public ModeCancelListener(final BaseActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
