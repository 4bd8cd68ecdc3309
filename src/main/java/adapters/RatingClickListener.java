/*
 * Debounced click handler for a rated row: it passes both the user's rating selection and the
 * style id to the adapter's listener.
 */
package adapters;

import android.view.View;

import com.soltator.DebouncedClickListener;
import market.WineStyleSelection;

public class RatingClickListener extends DebouncedClickListener {
    public final StyleSearchAdapter adapter;
    public final WineStyleSelection rating;
    public final long styleId;

    public RatingClickListener(StyleSearchAdapter adapter, WineStyleSelection selection, long styleId) {
        this.adapter = adapter;
        this.rating = selection;
        this.styleId = styleId;
    }

    @Override
    public void onThrottledClick(View view) {
        // The rating is not null here, so the receiver can tell this tap apart from an unrated
        // one.
        adapter.listener.onItemClick(rating, styleId);
    }
}
