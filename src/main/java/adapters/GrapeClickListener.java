/*
 * Forwards a click on a search row, delivered through the parent's onThrottledClick hook, to the
 * adapter's listener cast to GrapeBrowserActivity, with a null rating and the row's id.
 */
package adapters;

import android.view.View;

import com.soltator.DebouncedClickListener;
import com.soltator.elbevik.activities.GrapeBrowserActivity;

public class GrapeClickListener extends DebouncedClickListener {

    public final GrapeSearchAdapter adapter;
    public final long grapeId;

    public GrapeClickListener(GrapeSearchAdapter adapter, long grapeId) {
        this.adapter = adapter;
        this.grapeId = grapeId;
    }

    @Override
    public void onThrottledClick(View v) {
        ((GrapeBrowserActivity) adapter.listener).onItemSelected(null, grapeId);
    }
}
