/*
 * Click handler for a grape search result: it opens the grape page for the stored id, then records
 * the selection through the activity's trackSelection, using the result's title and the fixed
 * category Grape.
 */
package app.market.handlers;

import android.content.Intent;
import android.view.View;

import com.soltator.elbevik.activities.GrapePageDetailActivity;
import com.soltator.elbevik.activities.TasteProfileSearchSignalBaseActivity;

public final class GrapeSearchClickListener implements View.OnClickListener {
    public final TasteProfileSearchSignalBaseActivity activity;
    public final long grapeId;
    public final String title;

    @Override
    public final void onClick(View it) {
        TasteProfileSearchSignalBaseActivity activity = this.activity;
        Intent intent = new Intent(activity, GrapePageDetailActivity.class);
        // The id is sent under object_id, the same extra key that GrapeDetailClickListener uses
        // when it opens a detail screen.
        intent.putExtra("object_id", this.grapeId);
        activity.startActivity(intent);
        // The selection is tracked after the screen has been started, as a grape preference.
        activity.trackSelection(this.title, "Grape");
    }

    public GrapeSearchClickListener(TasteProfileSearchSignalBaseActivity activity, long grapeId, String title) {
        this.activity = activity;
        this.grapeId = grapeId;
        this.title = title;
    }
}
