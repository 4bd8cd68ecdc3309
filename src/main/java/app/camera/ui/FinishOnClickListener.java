/*
 * Dialog button listener that finishes the given ScanPreviewActivity whichever button is pressed,
 * since the which argument is ignored.
 */
package app.camera.ui;

import android.content.DialogInterface;

import com.soltator.camera.ScanPreviewActivity;

public class FinishOnClickListener implements DialogInterface.OnClickListener {

    public final ScanPreviewActivity activity;

    public FinishOnClickListener(final ScanPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        activity.finish();
    }
}
