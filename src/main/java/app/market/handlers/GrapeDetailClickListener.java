/*
 * Opens GrapeDetailActivity for the grape page's object id, through the onThrottledClick hook that
 * DebouncedClickListener provides.
 */
package app.market.handlers;

import android.content.Intent;
import android.view.View;

import com.soltator.DebouncedClickListener;
import com.soltator.elbevik.activities.GrapeDetailActivity;
import com.soltator.elbevik.activities.GrapePageDetailActivity;

public class GrapeDetailClickListener extends DebouncedClickListener {
    public final GrapePageDetailActivity activity;

    public GrapeDetailClickListener(GrapePageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        Intent intent = new Intent(this.activity, GrapeDetailActivity.class);
        // objectId is read when the click happens, not at construction, so it carries the
        // activity's value at the moment of the tap.
        intent.putExtra("object_id", this.activity.objectId);
        this.activity.startActivity(intent);
    }
}
