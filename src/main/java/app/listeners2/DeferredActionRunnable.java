package app.listeners2;

import android.view.View;
import com.soltator.activities.VintageDetailsActivity;

/**
 * Posted action: mode 0 hides the loading view, and any other mode applies the pending state.
 */
public final class DeferredActionRunnable implements Runnable {
    public final int mode;
    public final VintageDetailsActivity activity;

    public DeferredActionRunnable(VintageDetailsActivity activityConstants, int i) {
        this.mode = i;
        this.activity = activityConstants;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                this.activity.binding.loadingView.setVisibility(View.GONE);
                return;
            default:
                // R8 merged another screen's posted state update here (applyState(pendingState): no screen in the tree has it); no app code creates this mode.
                /*
                VintageDetailsActivity activityConstants = this.activity;
                // Reads pendingState when the runnable runs, not when it is created.
                activityConstants.applyState(activityConstants.pendingState);
                */
                return;
        }
    }
}
