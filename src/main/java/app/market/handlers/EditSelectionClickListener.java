/*
 * Click listener that passes each click to openSelection on the held EditYourSelectionActivity; it
 * keeps no state besides that activity reference and ignores which view was clicked.
 */
package app.market.handlers;

import android.view.View;

import app.callbacks.ClickListener;
import com.soltator.elbevik.activities.EditYourSelectionActivity;

public final class EditSelectionClickListener implements ClickListener {
    public final EditYourSelectionActivity activity;

    public EditSelectionClickListener(EditYourSelectionActivity editYourSelectionActivity) {
        this.activity = editYourSelectionActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.openSelection();
    }
}
