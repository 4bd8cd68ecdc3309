package app.listeners2;

import android.app.Activity;
import android.content.Intent;

import com.soltator.activities.ReportInfoActivity;

public class ReportResultRunnable implements Runnable {
    public final ReportInfoActivity activity;
    public final Intent result;

    public ReportResultRunnable(ReportInfoActivity activity, Intent result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        // The result has to be set before finishing, or the caller would not receive it.
        activity.setResult(Activity.RESULT_OK, result);
        activity.supportFinishAfterTransition();
    }
}
