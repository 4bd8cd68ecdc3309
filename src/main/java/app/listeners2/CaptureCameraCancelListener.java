/*
 * Dialog button handler that closes the camera capture activity, whichever button was pressed. The
 * dialog and button arguments are ignored.
 */
package app.listeners2;

import android.content.DialogInterface;

import com.soltator.activities.CaptureCameraActivity;

public class CaptureCameraCancelListener implements DialogInterface.OnClickListener {

    public final CaptureCameraActivity activity;

    public CaptureCameraCancelListener(final CaptureCameraActivity act) {
        activity = act;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.finish();
    }
}
