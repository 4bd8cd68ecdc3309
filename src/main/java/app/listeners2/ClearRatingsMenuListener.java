/*
 * Menu action that saves an empty tweak map, discarding every stored tweak. It then tells the
 * adapter that all its rows changed, so they rebind with the cleared values.
 */
package app.listeners2;

import android.view.MenuItem;

import com.soltator.activities.OverrideTweaksActivity;

import java.util.HashMap;

public final class ClearRatingsMenuListener implements MenuItem.OnMenuItemClickListener {
    public final OverrideTweaksActivity activity;

    public ClearRatingsMenuListener(OverrideTweaksActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        activity.tweaksStore.saveTweaks(new HashMap<>());
        activity.tweaksAdapter.notifyItemRangeChanged(0, this.activity.tweaksAdapter.getItemCount());
        // Returning true marks the click as handled.
        return true;
    }
}
