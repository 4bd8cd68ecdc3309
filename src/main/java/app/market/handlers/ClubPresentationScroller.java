package app.market.handlers;

import android.content.Context;

import androidx.recyclerview.widget.q_2;

import com.soltator.elbevik.activities.IxdaTixPresentationActivity;

/**
 * Smooth scroller used for the club presentation list; the activity argument is accepted but not
 * kept.
 */
public class ClubPresentationScroller extends q_2 {

    /**
     * Fixed return value of -1 for h(), regardless of state.
     */
    @Override
    public int h() {
        return -1;
    }

    public ClubPresentationScroller(final IxdaTixPresentationActivity ixdaTixPresentationActivity, final Context context) {
        super(context);
    }
}
