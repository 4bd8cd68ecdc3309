/*
 * Shows a count in the badge view under a root view, hides the badge for counts of zero or less,
 * and can play a bounce animation.
 */
package app.feed;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.soltator.views.R;

public class BadgeUtils {

    public static void setBadgeCount(long count, View rootView, boolean withAnimation) {
        final TextView badge = (TextView) rootView.findViewById(R.id.badge);

        if (badge == null) {
            Log.e("h", "No badge view defined!");
            return;
        }

        // Counts above 99 are capped in the text, so 150 shows as "99+" while 42 shows as "42".
        if (count > 0) {
            if (count > 99) {
                badge.setText("99+");
            } else {
                badge.setText(String.valueOf(count));
            }
            badge.setVisibility(View.VISIBLE);
            if (withAnimation && badge != null) {
                Animation up_and_down = AnimationUtils.loadAnimation(badge.getContext(), R.anim.badge_up_down);
                badge.startAnimation(up_and_down);
            }
        } else {
            badge.setVisibility(View.GONE);
        }
    }
}
