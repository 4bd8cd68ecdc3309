/*
 * Debounced handler for the show-all button in the taste-profile footer when styles are browsed:
 * it starts the style browser and passes the adapter's browse type under object_type, unless the
 * activity is finishing.
 */
package adapters;

import android.content.Intent;
import android.view.View;

import com.soltator.DebouncedClickListener;
import com.soltator.elbevik.activities.StyleBrowserActivity;

public class OpenStylesListener extends DebouncedClickListener {

    public final TasteProfileAdapter adapter;

    public OpenStylesListener(TasteProfileAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onThrottledClick(View v) {
        if (!adapter.activity.isFinishing()) {
            Intent intent = new Intent(adapter.activity, StyleBrowserActivity.class);
            intent.putExtra("object_type", adapter.browseType);
            adapter.activity.startActivity(intent);
        }
    }
}
