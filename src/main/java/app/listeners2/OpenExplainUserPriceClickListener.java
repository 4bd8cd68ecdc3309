/*
 * Debounced click handler on the vintage details screen that opens the user-price explanation
 * popup. The intent is built from the activity's base context and started from the activity, and
 * the clicked view is not used.
 */
package app.listeners2;

import android.content.Intent;
import android.view.View;

import com.soltator.DebouncedClickListener;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.activities.ExplainUserPricePopupActivity;

public class OpenExplainUserPriceClickListener extends DebouncedClickListener {
    public final VintageDetailsActivity activity;

    @Override
    public void onThrottledClick(View view) {
        this.activity.startActivity(new Intent(this.activity.getBaseContext(), ExplainUserPricePopupActivity.class));
    }

    public OpenExplainUserPriceClickListener(VintageDetailsActivity constants) {
        this.activity = constants;
    }
}
