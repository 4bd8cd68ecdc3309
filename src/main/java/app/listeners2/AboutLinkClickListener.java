/*
 * Click handler that opens a user profile screen for one entry of an id array, using the index
 * chosen when the listener was built.
 */
package app.listeners2;

import android.view.View;

import com.soltator.activities.AboutActivity;

import java.util.Objects;

import app.launch.ActivityLauncher;

public final class AboutLinkClickListener implements View.OnClickListener {
    public final AboutActivity activity;
    /**
     * ids and index are read only at click time, so later changes to the array's contents show in
     * the profile opened; an index outside ids throws on click.
     */
    public final int[] ids;
    public final int index;

    @Override
    public final void onClick(View view) {
        AboutActivity aboutActivity = this.activity;
        int[] ids = this.ids;
        int index = this.index;
        Objects.requireNonNull(aboutActivity);
        ActivityLauncher.openUserProfile(aboutActivity, ids[index]);
    }

    public AboutLinkClickListener(AboutActivity aboutActivity, int[] ids, int index) {
        this.activity = aboutActivity;
        this.ids = ids;
        this.index = index;
    }
}
