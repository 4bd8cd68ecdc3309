package app.solbenor;

import android.view.MotionEvent;
import android.view.View;

import com.soltator.fragments.DecimalReviewFragment;

import androidx.collection.LongSparseArray;

/**
 * Touch listener with two behaviours chosen by mode. Mode 0 swallows every touch. Any other mode
 * keeps the parent from intercepting touches while the view has focus.
 */
public final class ModeTouchListener implements View.OnTouchListener {

    public static final ModeTouchListener CONSUME = new ModeTouchListener(0);
    public static final ModeTouchListener SCROLL_GUARD = new ModeTouchListener(1);
    public final int mode;

    public ModeTouchListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean consumed = true;
        switch (this.mode) {
            case 0:
                return true;
            default:
                LongSparseArray<String> boundedCache = DecimalReviewFragment.reviewDrafts;
                // While focused, keep the parent from intercepting touches except on scroll events
                if (view.hasFocus()) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    // On a scroll action the parent is allowed
                    // to intercept again and the event is consumed. Any other action returns false
                    // so the view handles it itself.
                    if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_SCROLL) {
                        return false;

                    }
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    return consumed;
                }
                return false;
        }
    }
}
