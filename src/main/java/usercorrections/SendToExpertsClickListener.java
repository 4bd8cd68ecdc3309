package usercorrections;

import android.content.DialogInterface;

import app.jobs.EditLabelJob;
import com.soltator.usercorrections.activities.EditWineActivity;

/**
 * Positive button of the "send to our experts" dialog of the edit-wine screen: the label scan is
 * marked in progress and queued for the experts' manual match, and the screen closes.
 */
public class SendToExpertsClickListener implements DialogInterface.OnClickListener {
    public final EditWineActivity activity;

    public SendToExpertsClickListener(EditWineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.jobManager.addJobInBackground(new EditLabelJob(activity.userVintage, Boolean.TRUE, Boolean.TRUE));
        activity.finish();
    }
}
