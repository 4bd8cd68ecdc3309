package app.listeners2;

import android.view.View;
import android.view.animation.Interpolator;

import com.soltator.activities.SelectGrapesActivity;

/**
 * Forwards a click on the header to the activity.
 */
public class SelectGrapesClickListener implements View.OnClickListener {
    public final SelectGrapesActivity activity;

    @Override
    public void onClick(View view) {
        SelectGrapesActivity activity = this.activity;
        Interpolator interpolator = SelectGrapesActivity.INTERPOLATOR;
        // The clicked view is ignored; any view using this listener acts as the header.
        activity.onHeaderClicked();
    }

    public SelectGrapesClickListener(SelectGrapesActivity activity) {
        this.activity = activity;
    }
}
