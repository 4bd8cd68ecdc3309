/*
 * Handles clicks according to an action code. The shared NOOP_CLICK, with code 0, does nothing,
 * while DELETE_BACKGROUND_CLICK and any other nonzero code delete the profile background.
 */
package app.click;

import androidx.work.Data;

import android.view.View;

import androidx.work.ExistingWorkPolicy;

import com.soltator.CoreApplication;
import com.soltator.settings.SettingsBaseFragment2;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.DeleteUserBackgroundImageWorker;

import app.model2.BackgroundChangedEvent;

import org.greenrobot.eventbus.EventBus;

public final class BackgroundClickListener implements View.OnClickListener {
    public static final BackgroundClickListener DELETE_BACKGROUND_CLICK = new BackgroundClickListener(1);
    public static final BackgroundClickListener NOOP_CLICK = new BackgroundClickListener(0);
    public final int action;

    public BackgroundClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                break;
            // Removes the stored background preference, posts BackgroundChangedEvent so
            // subscribers learn of the change, and enqueues the deletion worker as unique work;
            // REPLACE swaps out a pending request with the same name.
            default:
                Integer num = SettingsBaseFragment2.SHORT_NAME_MAX_LENGTH;
                CoreApplication.instance.getPreferences().edit().remove("preference_profile_background").apply();
                EventBus.getDefault().post(new BackgroundChangedEvent());
                ConnectedWorker.enqueueUniqueWork("queue_background_image", Data.EMPTY,
                        DeleteUserBackgroundImageWorker.class, ExistingWorkPolicy.REPLACE);
        }
    }
}
