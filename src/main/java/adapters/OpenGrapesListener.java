/*
 * Debounced handler for the show-all button in the taste-profile footer when grapes are browsed:
 * it starts the grape browser by class name and passes the adapter's browse type under
 * object_type.
 */
package adapters;

import android.content.Intent;
import android.view.View;

import com.soltator.DebouncedClickListener;

public class OpenGrapesListener extends DebouncedClickListener {

    public final TasteProfileAdapter adapter;

    public OpenGrapesListener(TasteProfileAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onThrottledClick(View v) {
        // No screen is started from an activity that is already finishing.
        if (!adapter.activity.isFinishing()) {
            Intent intent = new Intent();
            intent.setClassName(adapter.activity, "com.soltator.elbevik.activities.GrapeBrowserActivity");
            intent.putExtra("object_type", adapter.browseType);
            adapter.activity.startActivity(intent);
        }
    }
}
