package app.listeners2;

import android.view.View;
import android.view.ViewTreeObserver;

import com.soltator.activities.AddPlaceActivity;

/**
 * Infers the keyboard state from how much of the root height the content view loses.
 */
public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AddPlaceActivity activity;
    public final View rootView;


    public KeyboardVisibilityListener(final AddPlaceActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {
        int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();

        // A height difference above 100 px is treated as a shown keyboard.
        if(heightDiff > 100){
            // keyboardVisible tracks the keyboard state. It is set while the keyboard is shown and
            // cleared when it goes away.
            activity.keyboardVisible = true;
        } else if(activity.keyboardVisible){
            activity.keyboardVisible = false;
        }
    }
}
