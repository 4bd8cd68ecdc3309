/*
 * Touch listener that returns true for every event, consuming all touches; the activity given to
 * the constructor is not used.
 */
package app.listeners2;

import android.view.MotionEvent;
import android.view.View;

import com.soltator.activities.WineStyleRankActivity;

public class WineStyleRankTouchListener implements View.OnTouchListener {
    public WineStyleRankTouchListener(WineStyleRankActivity wineStyleRankActivity) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
