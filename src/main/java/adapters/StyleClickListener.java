/*
 * Debounced click handler for an unrated row: it reports a null selection together with the style
 * id to the adapter's listener.
 */
package adapters;

import android.view.View;

import com.soltator.DebouncedClickListener;

public class StyleClickListener extends DebouncedClickListener {
    public final StyleSearchAdapter adapter;
    public final long styleId;

    public StyleClickListener(StyleSearchAdapter adapter, long styleId) {
        this.adapter = adapter;
        this.styleId = styleId;
    }

    @Override
    public void onThrottledClick(View view) {
        adapter.listener.onItemClick(null, styleId);
    }
}
