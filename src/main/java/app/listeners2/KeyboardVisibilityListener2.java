/*
 * Layout listener for the Facebook login screen that shows an overlay while something, such as the
 * soft keyboard, covers the bottom of the window, and hides it otherwise. It reuses one Rect
 * across layout passes and measures against a screen height fixed at construction.
 */
package app.listeners2;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.soltator.activities.FacebookLoginActivity;

public final class KeyboardVisibilityListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FacebookLoginActivity.LayoutListenerHolder holder;
    public final Rect visibleFrame;
    public final int screenHeight;

    public KeyboardVisibilityListener2(FacebookLoginActivity.LayoutListenerHolder layoutListenerHolder, Rect rect, int i) {
        this.holder = layoutListenerHolder;
        this.visibleFrame = rect;
        this.screenHeight = i;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        FacebookLoginActivity activity = this.holder.activity;
        // Nothing changes while the check box is checked; the overlay keeps its last visibility.
        if (!activity.checkBox.isChecked()) {
            activity.rootView.getWindowVisibleDisplayFrame(this.visibleFrame);
            // Space covered at the bottom of the screen, e.g. by the soft keyboard.
            int coveredHeight = this.screenHeight - this.visibleFrame.bottom - activity.bottomInset;
            // Only an exact zero hides the overlay; e.g. screenHeight 1920, frame bottom 1200 and
            // inset 0 give 720, which shows it.
            activity.keyboardOverlay.setVisibility(coveredHeight == 0 ? View.GONE : View.VISIBLE);
        }
    }
}
