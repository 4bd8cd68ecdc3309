package hints;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the first of a list of hints over the screen, below the anchor view, and takes it off the
 * list; a tap on the hint removes it.
 */
public class HintOverlay {
    public final TextView hintView;

    public HintOverlay(Activity activity, ViewGroup rootView, View anchorView, ArrayList hints) {
        if (hints == null || hints.isEmpty()) {
            hintView = null;
            return;
        }
        Object hint = hints.remove(0);
        hintView = new TextView(activity);
        hintView.setText(hint instanceof Integer ? activity.getString((Integer) hint) : String.valueOf(hint));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (anchorView != null) {
            int[] location = new int[2];
            anchorView.getLocationInWindow(location);
            params.topMargin = location[1] + anchorView.getHeight();
        }
        hintView.setOnClickListener(view -> rootView.removeView(hintView));
        rootView.addView(hintView, params);
    }
}
