/*
 * On a tap in WineListResultActivity's match list, it enables Previous only if some earlier match
 * has a vintage and Next only if some later one does. With a single match both are forced off. It
 * then records the selected position and match and, 500 ms later, posts ActionRunnable kind 6 on
 * the tapped view.
 */
package app.listeners2;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.soltator.activities.WineListResultActivity;
import com.soltator.restmanager.jsonModels.MenuScanMatch;

import app.dispatch2.ActionRunnable;

public class WineListItemClickListener2 implements AdapterView.OnItemClickListener {


    public final WineListResultActivity activity;

    public WineListItemClickListener2(WineListResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 has nothing before it, so Previous is disabled.
        if (position != 0) {
            // See if previous disabled and enable because previous entry has a vintage
            boolean previousHasVintage = false;
            // With null matches, Previous ends disabled and a warning is logged.
            if (activity.matches != null) {
                // Scans indices 0 to position minus 1. For example, position 3 with a vintage only
                // at index 1 enables Previous.
                for (int i = 0; i < position; i++) {
                    if (activity.matches.get(i).getVintage() != null) {
                        previousHasVintage = true;
                        break;
                    }
                }
            } else {
                Log.w("WineListResultActivity", "Something is wrong - there are no matches !");
            }
            if (previousHasVintage) {
                WineListResultActivity.setPreviousEnabled(activity, true);
            } else {
                WineListResultActivity.setPreviousEnabled(activity, false);
            }
        } else {
            WineListResultActivity.setPreviousEnabled(activity, false);
        }
        // The last index has nothing after it, so Next is disabled.
        if (position != this.activity.matches.size() - 1) {
            // See if next disabled and enable because next entry has a vintage
            boolean nextHasVintage = false;
            // Scans from position plus 1 to the end. With 5 matches and position 2, only indices 3
            // and 4 are checked.
            for (int i = position + 1; i < this.activity.matches.size(); i++) {
                if (this.activity.matches.get(i).getVintage() != null) {
                    nextHasVintage = true;
                    break;
                }
            }
            if (nextHasVintage) {

                this.activity.setNextEnabled(true);
            } else {
                this.activity.setNextEnabled(false);
            }
        } else {
            this.activity.setNextEnabled(false);
        }
        // One match is both first and last, so the checks above already turned both buttons off;
        // this sets them again.
        if (this.activity.matches.size() == 1) {
            WineListResultActivity.setPreviousEnabled(this.activity, false);
            this.activity.setNextEnabled(false);
        }

        this.activity.selectedPosition = position;
        // The stored match comes from the adapter at position, not from activity.matches.
        this.activity.selectedMatch = (MenuScanMatch) parent.getItemAtPosition(position);
        // The deferred action receives this listener, not the activity.
        view.postDelayed(new ActionRunnable(this, 6), 500L);

    }
}
