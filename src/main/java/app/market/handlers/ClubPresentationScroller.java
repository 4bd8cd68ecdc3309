package app.market.handlers;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

import com.soltator.elbevik.activities.IxdaTixPresentationActivity;

/**
 * Smooth scroller used for the club presentation list; the activity argument is accepted but not
 * kept.
 */
public class ClubPresentationScroller extends LinearSmoothScroller {

    /**
     * Always -1 (SNAP_TO_START): the scrolled-to item lines up with the top of the list.
     */
    @Override
    public int getVerticalSnapPreference() {
        return -1;
    }

    public ClubPresentationScroller(final IxdaTixPresentationActivity ixdaTixPresentationActivity, final Context context) {
        super(context);
    }
}
