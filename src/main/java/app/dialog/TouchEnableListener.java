/*
 * Enables the dialog's positive button on the first touch of the view it is attached to.
 */
package app.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.soltator.dialogfragments.NetPromoterDialogFragment2;

public final class TouchEnableListener implements View.OnTouchListener {
  public final NetPromoterDialogFragment2 dialog;

  public TouchEnableListener(NetPromoterDialogFragment2 dialog) {
    this.dialog = dialog;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    dialog.positiveButton.setEnabled(true);
    // Returning false leaves the touch unconsumed, so the view still receives and handles it as
    // usual.
    return false;
  }
}
