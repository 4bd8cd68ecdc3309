/*
 * Gives a tweet view's image a pressed look: while a finger is down, the image drawable is tinted
 * with a 10% black overlay. On release or cancel the tint is removed. The listener never consumes
 * the event.
 */
package app.listeners;

import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.twitter.sdk.android.tweetui.BaseTweetView;
import com.twitter.sdk.android.tweetui.R;

public final class TweetTouchListener implements View.OnTouchListener {
    public final BaseTweetView tweetView;

    public TweetTouchListener(BaseTweetView tweetView) {
        this.tweetView = tweetView;
    }

    @Override
    public final boolean onTouch(final View view, MotionEvent motionEvent) {
        RelativeLayout view2 = this.tweetView;
        int i = BaseTweetView.g2;
        // The listener must be attached to an ImageView, since the touched view is cast to one.
        ImageView imageView = (ImageView) view;
        int action = motionEvent.getAction();
        // The action codes are MotionEvent's: 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is
        // ACTION_CANCEL. Any other action returns without changing the tint.
        if (action != 0) {
            if (action != 1) {
                if (action != 3) {
                    return false;
                }
            } else {
                // Only a release triggers the click; a cancel just clears the tint.
                view.performClick();
            }
            imageView.getDrawable().clearColorFilter();
            imageView.invalidate();
            return false;
        }
        imageView.getDrawable().setColorFilter(view2.getResources().getColor(R.color.tw__black_opacity_10), PorterDuff.Mode.SRC_ATOP);
        imageView.invalidate();
        // Returning false lets other handlers still receive the touch events.
        return false;
    }
}
