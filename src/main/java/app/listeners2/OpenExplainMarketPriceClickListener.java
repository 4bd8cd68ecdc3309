/*
 * Debounced click handler on the vintage details screen that opens the market-price explanation
 * popup. The intent is built from the activity's base context and started from the activity, and
 * the clicked view plays no part.
 */
package app.listeners2;

import android.content.Intent;
import android.view.View;

import com.soltator.DebouncedClickListener;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.activities.ExplainMarketPricePopupActivity;

public class OpenExplainMarketPriceClickListener extends DebouncedClickListener {
    public final VintageDetailsActivity activity;

    @Override
    public void onThrottledClick(View view) {
        this.activity.startActivity(new Intent(this.activity.getBaseContext(), ExplainMarketPricePopupActivity.class));
    }

    public OpenExplainMarketPriceClickListener(VintageDetailsActivity constants) {
        this.activity = constants;
    }
}
