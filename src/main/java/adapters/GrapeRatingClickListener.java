/*
 * Forwards a click on a rated search row to the adapter's listener, cast to GrapeBrowserActivity,
 * passing the matched WineStyleSelection and id; GrapeSearchAdapter attaches it only when that
 * rating has ratingsCount above zero.
 */
package adapters;

import android.view.View;

import com.soltator.DebouncedClickListener;
import com.soltator.elbevik.activities.GrapeBrowserActivity;
import market.WineStyleSelection;

public class GrapeRatingClickListener extends DebouncedClickListener {

    public final GrapeSearchAdapter adapter;
    public final WineStyleSelection rating;
    public final long grapeId;

    public GrapeRatingClickListener(GrapeSearchAdapter adapter, WineStyleSelection rating, long grapeId) {
        this.adapter = adapter;
        this.rating = rating;
        this.grapeId = grapeId;
    }

    @Override
    public void onThrottledClick(View v) {
        ((GrapeBrowserActivity) adapter.listener).onItemSelected(rating, grapeId);
    }
}
