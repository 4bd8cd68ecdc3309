/*
 * Runs the owning activity's dependency injection as soon as it has a context; injectIfNecessary
 * itself keeps this to one run.
 */
package app.listeners2;

import androidx.activity.contextaware.OnContextAvailableListener;
import android.content.Context;

public class ScanContextListener implements OnContextAvailableListener {
    public final ScanningWineListBaseActivity owner;

    public ScanContextListener(ScanningWineListBaseActivity scanningWineListBaseActivity) {
        this.owner = scanningWineListBaseActivity;
    }

    @Override
    public void onContextAvailable(Context context) {
        this.owner.injectIfNecessary();
    }
}
